package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

import engine.HeldResource;
import engine.Preparable;

import gif.FrameDrawable;

public abstract class DrawableWrapper<T extends Drawable> implements HeldResource, Preparable {
    public final T drawable;

    /**
     * A null drawable is rejected here, so the other methods use it without checks.
     */
    public DrawableWrapper(T t) {
        Objects.requireNonNull(t, "Argument must not be null");
        this.drawable = t;
    }

    @Override
    public void prepare() {
        T t = this.drawable;
        // Only bitmap-backed types are prepared. Any other drawable makes this call do nothing.
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof FrameDrawable) {
            ((FrameDrawable) t).getFrameBitmap().prepareToDraw();
        }
    }

    @Override
    public Object get() {
        // With a constant state, each call returns a new drawable. Without one, callers share this
        // same instance.
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        if (constantState == null) {
            return this.drawable;
        }
        return constantState.newDrawable();
    }
}
