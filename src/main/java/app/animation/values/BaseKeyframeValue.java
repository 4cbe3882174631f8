/*
 * One field serves two roles, chosen by the constructor: a keyframe list (mode 0) read by
 * getKeyframes, isStatic and toString, or an ArrayDeque pool (mode 1) used by get and offer. The
 * field is cast on each use, so calling list methods in pool mode throws ClassCastException. Pool
 * methods on a list that is not a Queue throw the same way.
 */
package app.animation.values;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

import com.airbnb.lottie.value.Keyframe;
import pool.Poolable;

public abstract class BaseKeyframeValue<T> implements AnimatableValue {
    /** 0 while holding keyframes, 1 while used as a pool. */
    public int mode;
    /** The keyframe list, or the pool queue when created without arguments. */
    public final Object keyframes;

    public BaseKeyframeValue() {
        mode = 1;
        keyframes = new ArrayDeque<>(20);
    }

    public BaseKeyframeValue(List<Keyframe<T>> keyframes) {
        mode = 0;
        this.keyframes = keyframes;
    }

    /**
     * Wraps one value in an immutable single-keyframe list.
     */
    public BaseKeyframeValue(T value) {
        this(Collections.singletonList(new Keyframe<>(value)));
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Keyframe<T>> getKeyframes() {
        return (List<Keyframe<T>>) keyframes;
    }

    @Override
    public boolean isStatic() {
        // An empty list counts as static; otherwise only one static keyframe does, so any two
        // keyframes give false.
        return ((List) keyframes).isEmpty() || (((List) keyframes).size() == 1 && ((Keyframe) ((List) keyframes).get(0)).isStatic());
    }

    public Poolable get() {
        Poolable poolable = (Poolable) ((Queue) keyframes).poll();
        // An empty pool falls back to create(), which throws unless a subclass overrides it.
        return poolable == null ? create() : poolable;
    }

    public void offer(Poolable poolable) {
        // Returned objects beyond 20 are dropped, so the pool never holds more than 20.
        if (((Queue) keyframes).size() < 20) {
            ((Queue) keyframes).offer(poolable);
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0:
                {
                    StringBuilder builder = new StringBuilder();
                    if (!((List) keyframes).isEmpty()) {
                        builder.append("values=");
                        builder.append(Arrays.toString(((List) keyframes).toArray()));
                    }
                    return builder.toString();
                }
            default:
                return super.toString();
        }
    }

    /** Creates a new pooled instance; pooling subclasses supply it. */
    public Poolable create() {
        throw new UnsupportedOperationException();
    }
}
