/*
 * Implements AnimatableValue directly over a raw keyframe list rather than through
 * BaseKeyframeValue.
 */
package app.animation.values;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

public class ShapeKeyframeValue implements AnimatableValue {
    public final List<Keyframe> keyframes;

    @SuppressWarnings("unchecked")
    public ShapeKeyframeValue(List<Keyframe> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        // The first keyframe alone picks the type: if it is static the result is a
        // PointKeyframeAnimation, otherwise a PathKeyframeAnimation. An empty list throws
        // IndexOutOfBoundsException here.
        if (((Keyframe) keyframes.get(0)).isStatic()) {
            return new PointKeyframeAnimation((List) keyframes);
        }
        return new PathKeyframeAnimation((List) keyframes);
    }

    @Override
    public List<Keyframe> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // Unlike BaseKeyframeValue, an empty list is not static here; only exactly one static
        // keyframe is.
        return keyframes.size() == 1 && ((Keyframe) keyframes.get(0)).isStatic();
    }
}
