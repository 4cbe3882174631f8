/*
 * Abstract CipherBase subclass that publishes one fixed, read-only set of supported key features
 * and reuses the algorithm set from AesAlgorithms.
 */
package app.crypto;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import cipher.CipherBase;
import encryption.Algorithm;
import encryption.KeyFeature;

public abstract class AesAlgorithmBase extends CipherBase {
    public static final Set<KeyFeature> SUPPORTED_ALGORITHMS;
    public static final Set<Algorithm> ALGORITHMS;

    static {
        Set<KeyFeature> data = new LinkedHashSet();
        data.add(KeyFeature.DEFAULT);
        SUPPORTED_ALGORITHMS = Collections.unmodifiableSet(data);
        // Shares the same unmodifiable set instance from AesAlgorithms instead of copying it.
        ALGORITHMS = AesAlgorithms.ALL_ALGORITHMS;
    }

    protected AesAlgorithmBase() {
        super(null);
    }
}
