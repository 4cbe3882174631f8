/*
 * Bundles the keyframed properties of a transform (path data, position, text, rotation, opacity,
 * skew angle, anchor, scale and skew) into public final fields that are fixed at construction.
 * Callers read the fields directly, and nothing here builds animations from them.
 */
package app.animation.values;

import android.graphics.PointF;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.content.ContentModel;

public class AnimatableTransform implements ContentModel {
    public final ShapeKeyframeValue pathData;
    public final AnimatableValue<PointF, PointF> position;
    public final TextKeyframeValue text;
    public final FloatKeyframeValue rotation;
    public final OpacityKeyframeValue opacity;
    public final FloatKeyframeValue skewAngle;
    public final FloatKeyframeValue anchor;
    public final FloatKeyframeValue scale;
    public final FloatKeyframeValue skew;

    /**
     * Every property is left null, so any reader of a field must handle null.
     */
    public AnimatableTransform() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Fields are assigned by position, and rotation, skewAngle, anchor, scale and skew share one
     * type, so swapped arguments still compile.
     */
    public AnimatableTransform(
            ShapeKeyframeValue pathData,
            AnimatableValue<PointF, PointF> position,
            TextKeyframeValue text,
            FloatKeyframeValue rotation,
            OpacityKeyframeValue opacity,
            FloatKeyframeValue skewAngle,
            FloatKeyframeValue anchor,
            FloatKeyframeValue scale,
            FloatKeyframeValue skew) {
        this.pathData = pathData;
        this.position = position;
        this.text = text;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skewAngle = skewAngle;
        this.anchor = anchor;
        this.scale = scale;
        this.skew = skew;
    }

    @Override
    public Content toContent(LottieDrawable drawable, LottieComposition composition, BaseLayer layer) {
        return null;
    }
}
