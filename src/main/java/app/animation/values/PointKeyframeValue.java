/*
 * Point keyframes, played by a PointKeyframeAnimation built anew over the stored list on each
 * createAnimation call.
 */
package app.animation.values;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

public class PointKeyframeValue extends BaseKeyframeValue<PointF> {

    public PointKeyframeValue(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation((List) keyframes);
    }
}
