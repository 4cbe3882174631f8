package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public class BitmapBytesTranscoder 
	implements ResourceTranscoder<Bitmap, byte[]> {
	
	public final Bitmap.CompressFormat format;
	public final int quality;
	
	public BitmapBytesTranscoder() {
		this.format = Bitmap.CompressFormat.JPEG;
		this.quality = 100;
	}

	@Override
	public Resource<byte[]> transcode(
		Resource<Bitmap> resource,
		Options options) {
		Bitmap bitmap = resource.get();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(format, quality, bos);
		// The source bitmap is recycled right after compressing, so callers must not touch it once
		// transcode returns.
		resource.recycle();
		return new BytesResource(bos.toByteArray());
	}
}
