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
    fun firstRunShowsTrackingConsentThenSignsUpByEmailAndPinIntoMain() {
        System.setProperty("start.taps", "btnAccept btnEmail emailInput=bo@example.com btnSignup " +
            "cbMailConsent cbTerms btnPositive etPin={pin} btnPositive btnPositive")
        val run = StartRun()
        try { run.start() } finally { System.clearProperty("start.taps") }
        assertEquals(listOf("TrackingConsentActivity", "LandingActivity", "EmailAccessActivity", "TermsAccessActivity"),
            run.screens.distinct().take(4))
        assertEquals(listOf("EmailCodeAccessActivity", "OptInActivity", "MainActivity"), run.screens.takeLast(3))
    }
}
