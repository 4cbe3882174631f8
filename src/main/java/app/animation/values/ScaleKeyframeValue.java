package app.animation.values;

import java.util.List;

import app.animation.Keyframe;
import keyframe.KeyframeAnimation;
import keyframe.ScaleKeyframeAnimation;
import model.ScaleData;

public class ScaleKeyframeValue extends BaseKeyframeValue<ScaleData> {

    public ScaleKeyframeValue(List<Keyframe<ScaleData>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ScaleData, ScaleData> createAnimation() {
        // The raw cast bridges Keyframe<ScaleData> to the animation's constructor with the same
        // list.
        return new ScaleKeyframeAnimation((List) this.keyframes);
    }
}
