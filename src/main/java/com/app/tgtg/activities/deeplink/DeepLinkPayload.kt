/*
 * Turns a deep-link URI into named fields and carries them between components as a Parcelable. The
 * fields are written as strings in a fixed order, with the store filter as JSON, and CREATOR reads
 * them back in the same order.
 */
package com.app.tgtg.activities.deeplink

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.local.StoreFilter
import kotlinx.serialization.json.Json

/**
 * What a deep link asks for. The link's first path segment (or its host for app-scheme links) is
 * the path; the type is that path with the next segment joined on, unless a "type" query
 * parameter names it ("login/accept" links do). value, id, userId, token and query come from the
 * query; a link with no path throws from parse.
 */
class DeepLinkPayload() : Parcelable {
    var path: String? = null
    var section: String? = null
    var token: String? = null
    var type: String? = null
    var subType: String? = null
    var value: String? = null
    var deepLinkId: String? = null
    var userId: String? = null
    var filter: StoreFilter? = null

    fun parse(uri: Uri) {
        val segments = if (uri.scheme == "http" || uri.scheme == "https") uri.pathSegments else listOfNotNull(uri.host) + uri.pathSegments
        path = segments.firstOrNull() ?: throw IllegalArgumentException("Missing path in $uri")
        section = segments.getOrNull(1)
        subType = uri.getQueryParameter("subtype") ?: section
        // Example: stores/123 gives the type stores123, with no separator. stores/map gives
        // stores, receipts/abc gives receiptsabc, and any other path keeps the bare path.
        type = uri.getQueryParameter("type") ?: (path + (section?.takeIf { path == "receipts" || path == "stores" && it != "map" && it != "wecare" && it != "list" } ?: ""))
        // A third segment wins over the section. item/42 and store/42 links with no third segment
        // take 42.
        value = uri.getQueryParameter("value") ?: segments.getOrNull(2) ?: if (path == "item" || path == "store") section else null
        // token falls back to the same third segment as value, so a three-segment link without
        // query parameters fills both.
        token = uri.getQueryParameter("token") ?: segments.getOrNull(2)
        deepLinkId = uri.getQueryParameter("id")
        userId = uri.getQueryParameter("userId")
        // Only the search text is set on the filter.
        filter = uri.getQueryParameter("query")?.let { StoreFilter(query = it) }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must match createFromParcel; a new field has to be added at the same place on
        // both sides.
        listOf(path, section, token, type, subType, value, deepLinkId, userId).forEach { dest.writeString(it) }
        dest.writeString(filter?.let { Json.encodeToString(StoreFilter.serializer(), it) })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeepLinkPayload> = object : Parcelable.Creator<DeepLinkPayload> {
            override fun createFromParcel(parcel: Parcel): DeepLinkPayload = DeepLinkPayload().apply {
                path = parcel.readString()
                section = parcel.readString()
                token = parcel.readString()
                type = parcel.readString()
                subType = parcel.readString()
                value = parcel.readString()
                deepLinkId = parcel.readString()
                userId = parcel.readString()
                // A null string means no filter was written.
                filter = parcel.readString()?.let { Json.decodeFromString(StoreFilter.serializer(), it) }
            }

            override fun newArray(size: Int): Array<DeepLinkPayload?> = arrayOfNulls(size)
        }
    }
}
