/*
 * Keyframes hold ShapeData, while the ShapeKeyframeAnimation built from them yields android Path
 * objects, so the input and output types differ.
 */
package app.animation.values;

import android.graphics.Path;

import java.util.List;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeData;

public class PathKeyframeValue extends BaseKeyframeValue<ShapeData> {

    public PathKeyframeValue(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ShapeData, Path> createAnimation() {
        return new ShapeKeyframeAnimation((List) this.keyframes);
    }
}
