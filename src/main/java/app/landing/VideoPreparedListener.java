/*
 * Once the MediaPlayer is prepared, scales the fragment's texture view so the video covers it at
 * the video's own aspect ratio, then starts playback.
 */
package app.landing;

import android.media.MediaPlayer;

import app.databinding.VideoButtonBinding;
import kotlin.jvm.internal.Intrinsics;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final LandingVideoFragment owner;

    public VideoPreparedListener(LandingVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer m) {
        LandingVideoFragment fragment = this.owner;
        float videoRatio = (float) m.getVideoWidth() / (float) m.getVideoHeight();
        VideoButtonBinding binding = fragment.getBinding();
        Intrinsics.checkNotNull(binding);
        float viewWidth = (float) binding.textureView.getWidth();
        binding = fragment.getBinding();
        Intrinsics.checkNotNull(binding);
        float viewRatio = viewWidth / (float) binding.textureView.getHeight();
        // Example: a 1920x1080 video (1.78) in a 1080x1920 view (0.5625) gives about 3.16, which
        // stretches the width. A 720x1280 video in a square view gives 0.5625, so the height is
        // scaled by about 1.78.
        float scaleX = videoRatio / viewRatio;
        if (scaleX >= 1.0F) {
            binding = fragment.getBinding();
            Intrinsics.checkNotNull(binding);
            binding.textureView.setScaleX(scaleX);
        } else {
            binding = fragment.getBinding();
            Intrinsics.checkNotNull(binding);
            binding.textureView.setScaleY(1 / scaleX);
        }

        m.start();
    }
}
