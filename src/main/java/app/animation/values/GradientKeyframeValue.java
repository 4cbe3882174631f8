package app.animation.values;

import java.util.List;

import app.animation.Keyframe;
import gradient.GradientData;
import keyframe.GradientKeyframeAnimation;
import keyframe.KeyframeAnimation;

public class GradientKeyframeValue extends BaseKeyframeValue<GradientData> {

    public GradientKeyframeValue(List<Keyframe<GradientData>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // The raw cast passes this same gradient keyframe list to the animation.
        return new GradientKeyframeAnimation((List) keyframes);
    }
}
