/*
 * Full details of one voucher as decoded from JSON; it also moves between Android components as a
 * Parcelable through the same serializer. Absent keys fall back: filter type to NONE, items left
 * to 0, and every other field to null.
 */
package com.app.tgtg.model.remote.voucher.response

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.VoucherState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class VoucherDetails(
    var id: String? = null,
    var name: String? = null,
    @SerialName("short_description") var shortDescription: String? = null,
    var state: VoucherState? = null,
    @SerialName("filter_type") var filterType: FilterType = FilterType.NONE,
    @SerialName("country_id") var countryId: String? = null,
    @SerialName("max_item_price") var maxItemPrice: Price? = null,
    @SerialName("items_left") var itemsLeft: Int = 0,
    @SerialName("valid_from") var validFrom: String? = null,
    @SerialName("valid_to") var validTo: String? = null,
    @SerialName("terms_link") var termsLink: String? = null,
    var logo: String? = null,
) : Parcelable {

    /**
     * 0 tells Android that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // With the default Json settings, values equal to their defaults are left out and restored
        // on decoding, so a NONE filter round-trips unchanged.
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoucherDetails> = object : Parcelable.Creator<VoucherDetails> {
            // Reads back the one string that writeToParcel wrote; a null string throws at !!
            // instead of yielding an empty object.
            override fun createFromParcel(parcel: Parcel): VoucherDetails = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<VoucherDetails?> = arrayOfNulls(size)
        }
    }
}
