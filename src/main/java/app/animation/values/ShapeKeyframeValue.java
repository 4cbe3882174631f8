package app.animation.values;

import java.util.List;

import app.animation.Keyframe;
import keyframe.KeyframeAnimation;
import keyframe.PathKeyframeAnimation;
import keyframe.PointKeyframeAnimation;

public class ShapeKeyframeValue implements AnimatableValue {
    public final List<Keyframe> keyframes;

    @SuppressWarnings("unchecked")
    public ShapeKeyframeValue(List<Keyframe> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Needs at least one keyframe, because an empty list throws IndexOutOfBoundsException
        // here. A static first keyframe selects the point animation over the path animation.
        if (((Keyframe) keyframes.get(0)).isStatic()) {
            return new PointKeyframeAnimation(keyframes);
        }
        return new PathKeyframeAnimation(keyframes);
    }

    @Override
    public List<Keyframe> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // An empty list is not static here, unlike BaseKeyframeValue, where empty counts as
        // static.
        return keyframes.size() == 1 && ((Keyframe) keyframes.get(0)).isStatic();
    }
}
