/*
 * Starts the looping intro video on a TextureView's surface once that surface exists, storing the
 * player on the owning LandingVideoFragment; the other surface callbacks do nothing.
 */
package app.landing

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import com.app.tgtg.R

class IntroVideoSurfaceListener(val fragment: LandingVideoFragment) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        try {
            // Releasing first means that a surface which becomes available again does not leave
            // the earlier player running.
            fragment.releasePlayer()
            fragment.player = MediaPlayer.create(fragment.requireActivity(), R.raw.signup_video)
            fragment.player?.apply {
                setSurface(Surface(surfaceTexture))
                isLooping = true
                setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                setOnPreparedListener(VideoPreparedListener(fragment))
                // MediaPlayer.create returns a player that is already prepared, so the prepared
                // listener would not fire for it; calling onPrepared directly runs that step now.
                // If create returns null, the apply block is skipped.
                VideoPreparedListener(fragment).onPrepared(this)
            }
        } catch (e: Exception) {
            System.err.println("Error playing intro video: ${e.message}")
        }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }
}
