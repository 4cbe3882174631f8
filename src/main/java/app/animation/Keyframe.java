/*
 * Describes one segment of an animation: a value that moves from startValue to endValue between
 * startFrame and endFrame of a LottieComposition, shaped by an optional interpolator.
 * getStartProgress and getEndProgress turn those frames into fractions of the composition's
 * duration and cache them in the progress fields, and containsProgress uses both to test whether
 * an overall progress value falls in this segment. A keyframe without a composition covers the
 * whole range 0 to 1. The float, int and control-point fields are caches and are only initialised
 * here.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T>
{
    public final LottieComposition composition;
    public final T startValue;
    /**
     * Unlike the start fields, endValue and endFrame are not final and can be replaced after
     * construction; the cached endProgress is not reset when that happens.
     */
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;
    // Cached progress values; Float.MIN_VALUE marks them as not yet computed
    public float startProgress;
    public float endProgress;
    // Sentinel values mark the cached start/end values as unset
    public float startValueFloat;
    public float endValueFloat;
    public int startValueInt;
    public int endValueInt;
    public PointF pathCp1;
    public PointF pathCp2;
    /**
     * A null endFrame makes the keyframe run to the end of the composition, giving an end progress
     * of 1.
     */
    public Keyframe(final LottieComposition composition, final T startValue, final T endValue, final Interpolator interpolator, final float startFrame, final Float endFrame) {
        startProgress = Float.MIN_VALUE;
        endProgress = Float.MIN_VALUE;
        startValueFloat = -3.9876458E6f;
        endValueFloat = -3.9876458E6f;
        startValueInt = 784923401;
        endValueInt = 784923401;
        pathCp1 = null;
        pathCp2 = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }
    
    /**
     * Builds a keyframe that holds one value with no composition and no interpolator, so it is
     * static and spans progress 0 to 1.
     */
    public Keyframe(final T startValue) {
        startProgress = Float.MIN_VALUE;
        endProgress = Float.MIN_VALUE;
        startValueFloat = -3.9876458E6f;
        endValueFloat = -3.9876458E6f;
        startValueInt = 784923401;
        endValueInt = 784923401;
        pathCp1 = null;
        pathCp2 = null;
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }
    
    /**
     * The range is half-open: with start 0.25 and end 0.5, progress 0.25 matches and 0.5 does not,
     * so adjacent keyframes never both claim a boundary value.
     */
    public boolean containsProgress(final float n) {
        return n >= this.getStartProgress() && n < this.getEndProgress();
    }
    
    /**
     * End progress is start progress plus the frame span over the duration; for example start
     * 0.25, frames 15 to 30 of a 60-frame composition gives 0.25 + 15/60 = 0.5.
     */
    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            }
            else {
                this.endProgress = this.getStartProgress() + (this.endFrame - this.startFrame) / this.composition.getDurationFrames();
            }
        }
        return this.endProgress;
    }
    
    /**
     * Start progress is the offset from the composition's first frame over its duration;
     * startFrame 15 with a first frame of 0 and 60 frames gives 0.25.
     */
    public float getStartProgress() {
        final LottieComposition composition = this.composition;
        if (composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            this.startProgress = (this.startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return this.startProgress;
    }
    
    /**
     * Without an interpolator there is nothing to ease between values, so the keyframe counts as
     * static.
     */
    public boolean isStatic() {
        return this.interpolator == null;
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("Keyframe{startValue=");
        builder.append(this.startValue);
        builder.append(", endValue=");
        builder.append(this.endValue);
        builder.append(", startFrame=");
        builder.append(this.startFrame);
        builder.append(", endFrame=");
        builder.append(this.endFrame);
        builder.append(", interpolator=");
        builder.append(this.interpolator);
        builder.append('}');
        return builder.toString();
    }
}
