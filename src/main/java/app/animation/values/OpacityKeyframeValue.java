/*
 * Opacity keyframes held as integers. createAnimation builds the same IntegerKeyframeAnimation
 * that IntegerKeyframeValue uses, so the two classes differ only in type.
 */
package app.animation.values;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;

public class OpacityKeyframeValue extends BaseKeyframeValue<Integer> {

    public OpacityKeyframeValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation((List) this.keyframes);
    }
}
