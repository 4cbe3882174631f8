package app.animation.values;

import java.util.List;

import app.animation.Keyframe;
import app.animation.ScaleFactor;
import keyframe.KeyframeAnimation;
import keyframe.TextKeyframeAnimation;

public class TextKeyframeValue extends BaseKeyframeValue<ScaleFactor> {

    public TextKeyframeValue(List<Keyframe<ScaleFactor>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ScaleFactor, ScaleFactor> createAnimation() {
        // The raw cast bridges Keyframe<ScaleFactor> to the animation's constructor with the same
        // list.
        return new TextKeyframeAnimation((List) this.keyframes);
    }
}
