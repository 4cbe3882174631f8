/*
 * Builds two read-only lookup tables when the class loads: an ordered set of eight Algorithm
 * constants and a map from key size in bits to the constants of that size. Both are wrapped
 * unmodifiable, so callers can share them but cannot change them.
 */
package app.crypto;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import encryption.Algorithm;

public class AesAlgorithms {
    public static final Set<Algorithm> ALL_ALGORITHMS;
    public static final Map<Integer, Set<Algorithm>> KEY_SIZE_ALGORITHMS;

    static {
        // LinkedHashSet keeps insertion order, so iterating ALL_ALGORITHMS yields KEY_256_SECOND
        // first and KEY_512_SECOND last.
        Set<Algorithm> all = new LinkedHashSet<>();
        all.add(Algorithm.KEY_256_SECOND);
        all.add(Algorithm.KEY_384);
        all.add(Algorithm.KEY_512);
        all.add(Algorithm.KEY_128);
        all.add(Algorithm.KEY_192);
        all.add(Algorithm.KEY_256);
        all.add(Algorithm.KEY_256_THIRD);
        all.add(Algorithm.KEY_512_SECOND);
        ALL_ALGORITHMS = Collections.unmodifiableSet((Set) all);

        // algorithms grouped by key size in bits
        Map<Integer, Set<Algorithm>> data = new HashMap();
        // Each of the five sizes maps to its own set. For example, looking up 256 returns three
        // constants and 384 returns one. A size that is not listed, such as 64, has no entry, and
        // the map returns null for it.
        Set<Algorithm> algsForKeySize128 = new HashSet();
        Set<Algorithm> algsForKeySize192 = new HashSet();
        Set<Algorithm> algsForKeySize256 = new HashSet();
        Set<Algorithm> algsForKeySize384 = new HashSet();
        Set<Algorithm> algsForKeySize512 = new HashSet();
        algsForKeySize128.add(Algorithm.KEY_128);
        algsForKeySize192.add(Algorithm.KEY_192);
        algsForKeySize256.add(Algorithm.KEY_256);
        algsForKeySize256.add(Algorithm.KEY_256_SECOND);
        algsForKeySize256.add(Algorithm.KEY_256_THIRD);
        algsForKeySize384.add(Algorithm.KEY_384);
        algsForKeySize512.add(Algorithm.KEY_512);
        algsForKeySize512.add(Algorithm.KEY_512_SECOND);
        data.put(128, Collections.unmodifiableSet((Set) algsForKeySize128));
        data.put(192, Collections.unmodifiableSet((Set) algsForKeySize192));
        data.put(256, Collections.unmodifiableSet((Set) algsForKeySize256));
        data.put(384, Collections.unmodifiableSet((Set) algsForKeySize384));
        data.put(512, Collections.unmodifiableSet((Set) algsForKeySize512));
        KEY_SIZE_ALGORITHMS = Collections.unmodifiableMap((Map) data);
    }
}
