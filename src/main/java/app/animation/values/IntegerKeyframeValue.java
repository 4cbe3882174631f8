/*
 * Integer keyframes, played by a new IntegerKeyframeAnimation built over the stored list on every
 * createAnimation call.
 */
package app.animation.values;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public class IntegerKeyframeValue extends BaseKeyframeValue<Integer> {

    public IntegerKeyframeValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation((List) keyframes);
    }
}
