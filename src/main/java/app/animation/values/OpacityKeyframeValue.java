package app.animation.values;

import java.util.List;

import app.animation.Keyframe;
import keyframe.KeyframeAnimation;
import keyframe.OpacityKeyframeAnimation;

public class OpacityKeyframeValue extends BaseKeyframeValue<Integer> {

    public OpacityKeyframeValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        // The raw cast passes this same keyframe list to the opacity animation.
        return new OpacityKeyframeAnimation((List) this.keyframes);
    }
}
