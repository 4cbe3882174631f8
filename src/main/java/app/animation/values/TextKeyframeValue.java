/*
 * ScaleFactor keyframes, played by a TextKeyframeAnimation. The raw cast to BaseKeyframeAnimation
 * lets that animation be returned under the declared ScaleFactor types.
 */
package app.animation.values;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import app.animation.ScaleFactor;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;

public class TextKeyframeValue extends BaseKeyframeValue<ScaleFactor> {

    public TextKeyframeValue(List<Keyframe<ScaleFactor>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ScaleFactor, ScaleFactor> createAnimation() {
        return (BaseKeyframeAnimation) new TextKeyframeAnimation((List) this.keyframes);
    }
}
