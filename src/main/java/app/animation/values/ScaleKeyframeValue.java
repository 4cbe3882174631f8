package app.animation.values;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.value.ScaleXY;

public class ScaleKeyframeValue extends BaseKeyframeValue<ScaleXY> {

    public ScaleKeyframeValue(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        // The raw cast bridges Keyframe<ScaleXY> to the animation's constructor with the same
        // list.
        return new ScaleKeyframeAnimation((List) this.keyframes);
    }
}
