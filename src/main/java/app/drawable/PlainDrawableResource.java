/*
 * Glide resource for any drawable, with its size estimated at four bytes per pixel.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public final class PlainDrawableResource extends DrawableWrapper<Drawable> {
    public PlainDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final int getSize() {
        // A missing intrinsic dimension is -1, so -1 times 100 times 4 gives -400 and the floor of
        // 1 applies.
        return Math.max(1, this.drawable.getIntrinsicHeight() * this.drawable.getIntrinsicWidth() * 4);
    }

    @Override
    public final Class<Drawable> getResourceClass() {
        return (Class) this.drawable.getClass();
    }

    @Override
    public final void recycle() {
    }
}
