/*
 * Parcelable that pairs a deep link type with an optional DeepLinkPayload. A URI is parsed into
 * the payload, and parceling writes the type as a name, then a 0/1 presence flag, then the
 * payload, in the order DeepLinkCreator reads them.
 */
package com.app.tgtg.activities.deeplink

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import deeplinks.DeepLinkTypes

class DeepLink : Parcelable {
    @DeepLinkTypes var type: Int
    var payload: DeepLinkPayload?

    constructor(@DeepLinkTypes type: Int, payload: DeepLinkPayload?) {
        this.type = type
        this.payload = payload
    }

    // Stays type 2 unless the URI parses into a payload
    constructor(uri: Uri) : this(2, null) {
        try {
            payload = DeepLinkPayload().also {
                it.parse(uri)
            }
            // Reached only if parse returns; if it throws, the payload assignment above never
            // happens, so payload stays null and type stays 2.
            type = 1
        } catch (missingQueryParameter: Throwable) {
            // Do not handle
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(DeepLinkTypes.toName(type))
        if (this.payload == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.payload!!.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DeepLink> = DeepLinkCreator()
    }
}
