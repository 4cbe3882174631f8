/*
 * Glide decoder that wraps a File source in a FileResource without reading its contents. Width,
 * height and options are ignored.
 */
package app.image;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class FileDecoder implements ResourceDecoder {
    @Override
    public boolean handles(Object source, Options options) throws IOException {
        // the cast rejects sources that are not files
        File file = (File) source;
        return true;
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        // A source that is not a File fails here with ClassCastException.
        final File file = (File) source;
        return new FileResource(file);
    }
}
