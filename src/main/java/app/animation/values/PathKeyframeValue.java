package app.animation.values;

import android.graphics.Path;

import java.util.List;

import app.animation.Keyframe;
import keyframe.KeyframeAnimation;
import keyframe.ShapeKeyframeAnimation;
import model.ShapeData;

public class PathKeyframeValue extends BaseKeyframeValue<ShapeData> {

    public PathKeyframeValue(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ShapeData, Path> createAnimation() {
        // ShapeData keyframes produce Path values, so the key and animated types differ.
        return new ShapeKeyframeAnimation((List) this.keyframes);
    }
}
