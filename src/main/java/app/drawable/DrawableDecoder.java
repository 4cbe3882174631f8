package app.drawable;

import android.graphics.drawable.Drawable;

import java.io.IOException;

import decode.DecodeOptions;
import decode.SourceDecoder;

import engine.HeldResource;

public class DrawableDecoder implements SourceDecoder {
    @Override
    public boolean handles(Object obj, DecodeOptions options) throws IOException {
        Drawable drawable = (Drawable) obj;
        // Every source is accepted. The cast still throws for a non-Drawable object.
        return true;
    }

    @Override
    public HeldResource decode(Object obj, int i, int i2, DecodeOptions options) throws IOException {
        Drawable drawable = (Drawable) obj;
        // A null source gives null instead of a resource.
        if (drawable != null) {
            return new PlainDrawableResource(drawable);
        }
        return null;
    }
}
