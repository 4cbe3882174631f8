package start

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @Test
    fun firstRunShowsTrackingConsentAndAcceptingItOpensLanding() {
        System.setProperty("start.taps", "btnAccept")
        val run = StartRun()
        try { run.start() } finally { System.clearProperty("start.taps") }
        assertEquals(listOf("TrackingConsentActivity", "LandingActivity"), run.screens)
    }
}
