/*
 * Lets Glide decode a Drawable source by wrapping it as a resource. handles accepts every input,
 * and decode ignores the requested size and options and returns null for a null drawable.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder {
    @Override
    public boolean handles(Object obj, Options options) throws IOException {
        Drawable drawable = (Drawable) obj;
        return true;
    }

    @Override
    public Resource decode(Object obj, int i, int i2, Options options) throws IOException {
        Drawable drawable = (Drawable) obj;
        if (drawable != null) {
            return new PlainDrawableResource(drawable);
        }
        return null;
    }
}
