/*
 * Gradient colour keyframes, played by a GradientColorKeyframeAnimation built over the stored
 * list.
 */
package app.animation.values;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public class GradientKeyframeValue extends BaseKeyframeValue<GradientColor> {

    public GradientKeyframeValue(List<Keyframe<GradientColor>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        // Each call creates a new animation, and this value keeps no reference to it.
        return new GradientColorKeyframeAnimation((List) keyframes);
    }
}
