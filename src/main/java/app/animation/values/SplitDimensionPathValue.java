/*
 * Animates a point from two independent float values, one per axis, and combines their animations
 * into one SplitDimensionPathKeyframeAnimation. It keeps no keyframe list of its own.
 */
package app.animation.values;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

public class SplitDimensionPathValue implements AnimatableValue<PointF, PointF> {
    public final FloatKeyframeValue xAnimatable;
    public final FloatKeyframeValue yAnimatable;

    public SplitDimensionPathValue(FloatKeyframeValue xAnimatable, FloatKeyframeValue yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // Each call builds two new float animations, one per axis.
        return new SplitDimensionPathKeyframeAnimation(xAnimatable.createAnimation(), yAnimatable.createAnimation());
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // Always throws, so callers must use createAnimation and isStatic on this value instead of
        // asking for keyframes.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when both axes are; for example, a static x with an animated y gives false.
        return xAnimatable.isStatic() && yAnimatable.isStatic();
    }
}
