package app.animation.values;

import java.util.List;

import app.animation.Keyframe;
import keyframe.IntegerKeyframeAnimation;
import keyframe.KeyframeAnimation;

public class IntegerKeyframeValue extends BaseKeyframeValue<Integer> {

    public IntegerKeyframeValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        // The raw cast passes this same keyframe list object to the animation constructor.
        return new IntegerKeyframeAnimation((List) keyframes);
    }
}
