/*
 * Float keyframes, played by a FloatKeyframeAnimation built over the stored list.
 */
package app.animation.values;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public class FloatKeyframeValue extends BaseKeyframeValue<Float> {

    /**
     * Holds a single keyframe of 0f, so isStatic follows that keyframe's own isStatic.
     */
    public FloatKeyframeValue() {
        super(0f);
    }

    public FloatKeyframeValue(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation((List) this.keyframes);
    }
}
