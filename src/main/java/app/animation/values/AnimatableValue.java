package app.animation.values;

import java.util.List;

import app.animation.Keyframe;
import keyframe.KeyframeAnimation;

/**
 * K is the keyframe value type and A the type the animation produces, as with ShapeData to Path.
 */
public interface AnimatableValue<K, A> {
    KeyframeAnimation<K, A> createAnimation();

    List<Keyframe<K>> getKeyframes();

    boolean isStatic();
}
