/*
 * Checks how DeepLink parses and routes links. Links keep their type and payload through a Parcel
 * round trip. Links that open nothing finish DeepLinkActivity, and newsletter links switch the
 * user's flag on the backend. A link, or a push extra, is routed through SplashActivity to its
 * target screen. The parcel tests need no session, while each routing test creates and stops its
 * own LoggedIn session.
 */
package com.app.tgtg.activities.deeplink

import android.net.Uri
import android.os.Parcel
import android.content.Intent
import app.data.local.AppSettings2
import app.util.HomeTab
import com.app.tgtg.activities.SplashActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.wecare.WeCareActivity
import com.app.tgtg.model.local.TrackingSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /**
     * Writes the link into a fresh Parcel and rewinds to position 0 so that CREATOR reads from the
     * start. Without the rewind, reading would begin after the written data. The parcel is
     * recycled once the copy is read.
     */
    private fun throughParcel(link: DeepLink): DeepLink {
        val parcel = Parcel.obtain()
        link.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return DeepLink.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun linkKeepsItsPayloadThroughAnIntent() {
        // This link yields type 1, path item, value item-2 and deepLinkId 7, where 7 comes from
        // the id query parameter.
        val link = throughParcel(DeepLink(Uri.parse("exampleapp://item/item-2?id=7")))
        assertEquals(1, link.type)
        assertEquals("item", link.payload?.path)
        assertEquals("item-2", link.payload?.value)
        assertEquals("7", link.payload?.deepLinkId)
    }

    @Test
    fun linkWithoutPathHasNoPayload() {
        // An https link with no path gives type 2 and no payload at all.
        val link = throughParcel(DeepLink(Uri.parse("https://example.com")))
        assertEquals(2, link.type)
        assertNull(link.payload)
    }

    /**
     * Builds DeepLinkActivity from an ACTION_VIEW intent for the link and runs it through setup,
     * so any routing happens at creation.
     */
    private fun follow(session: LoggedIn, link: String) = Robolectric.buildActivity(DeepLinkActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(session.context, DeepLinkActivity::class.java)).setup().get()

    @Test
    fun linkThatOpensNothingClosesItsScreen() {
        val session = LoggedIn()
        // Both links leave the screen finishing right after setup, with nothing shown.
        assertTrue(follow(session, "exampleapp://partnerlogin?token=t").isFinishing)
        assertTrue(follow(session, "https://example.com").isFinishing)
        session.stop()
    }

    @Test
    fun newsletterLinksOptInAndOut() {
        val session = LoggedIn()
        follow(session, "exampleapp://settings/email/opt-in")
        // The backend changes asynchronously, so the test waits for the flag instead of asserting
        // at once. The opt-out then has to turn it back off.
        idleUntil { session.backend.users[session.userId]!!.wantsNewsletter }
        follow(session, "exampleapp://settings/email/opt-out")
        idleUntil { !session.backend.users[session.userId]!!.wantsNewsletter }
        session.stop()
    }

    @Test
    fun linkRoutesThroughTheSplashToItsScreen() {
        val session = LoggedIn()
        AppSettings2.setTrackingSettings(TrackingSettings(true, true, false, 0, 0))
        // The deep link screen starts SplashActivity rather than the target. The test builds the
        // splash from that intent and waits for it to start WeCareActivity.
        val splashIntent = shadowOf(follow(session, "exampleapp://stores/wecare")).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().get()
        // Peeking leaves the intent queued while the wait repeats.
        idleUntil { shadowOf(splash).peekNextStartedActivity()?.component?.className == WeCareActivity::class.java.name }
        session.stop()
    }

    @Test
    fun favouritesNotificationOpensTheFavouritesTab() {
        val session = LoggedIn()
        AppSettings2.setTrackingSettings(TrackingSettings(true, true, false, 0, 0))
        // A push is modelled as a destination extra of favourites on the splash intent. The splash
        // turns it into a DESTINATION extra holding HomeTab.FAVORITES.
        val push = Intent(session.context, SplashActivity::class.java).putExtra("destination", "favourites")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, push).setup().get()
        idleUntil { shadowOf(splash).peekNextStartedActivity()?.getSerializableExtra("DESTINATION") == HomeTab.FAVORITES }
        // nextStartedActivity consumes the intent that the wait only peeked at, and confirms it
        // targets MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        session.stop()
    }
}
