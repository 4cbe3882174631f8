package com.app.tgtg.activities.deeplink

import android.net.Uri
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private fun throughParcel(link: DeepLink): DeepLink {
        val parcel = Parcel.obtain()
        link.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return DeepLink.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun linkKeepsItsPayloadThroughAnIntent() {
        val link = throughParcel(DeepLink(Uri.parse("exampleapp://item/item-2?id=7")))
        assertEquals(1, link.type)
        assertEquals("item", link.payload?.path)
        assertEquals("item-2", link.payload?.value)
        assertEquals("7", link.payload?.deepLinkId)
    }

    @Test
    fun linkWithoutPathHasNoPayload() {
        val link = throughParcel(DeepLink(Uri.parse("https://example.com")))
        assertEquals(2, link.type)
        assertNull(link.payload)
    }
}
