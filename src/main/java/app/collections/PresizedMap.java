/*
 * Wraps a LinkedHashMap, which keeps insertion order, with an initial capacity that lets
 * expectedSize entries fit under the default 0.75 load factor without resizing.
 */
package app.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map sized up front for the number of entries it will hold, keeping their order.
 */
public final class PresizedMap {
  public final Map<Object, Object> map;

  public PresizedMap(int expectedSize) {
    // 12 entries give 12/0.75+1 = 17; below 3 the capacity is just size plus one, so 2 gives 3.
    this.map = new LinkedHashMap<>(expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f));
  }
}
