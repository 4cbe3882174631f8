/*
 * Holds the user's browse filter and passes it between screens as JSON: toIntentExtra encodes it,
 * fromIntentExtra decodes it, and the Parcelable path reuses the same pair. Times are kept as hour
 * and minute pairs and become minutes since midnight for the time check and for TimeRange. Every
 * field is mutable, so a filter that is shared is changed in place.
 */
package com.app.tgtg.model.local

import android.os.Parcel
import android.os.Parcelable
import appdata.Category
import appdata.DietaryPreference
import appdata.TimeRange
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The browse filter; the collection time runs from start to end, 00:00 to 24:00 when unset.
 */
@Serializable
data class StoreFilter(
    @SerialName("hide_sold_out") var hideSoldOut: Boolean = false,
    var categories: ArrayList<Category> = ArrayList(),
    @SerialName("dietary_preferences") var dietaryPreferences: ArrayList<DietaryPreference> = ArrayList(),
    @SerialName("start_hour") var startHour: Int = 0,
    @SerialName("start_minute") var startMinute: Int = 0,
    @SerialName("end_hour") var endHour: Int = 24,
    @SerialName("end_minute") var endMinute: Int = 0,
    var query: String? = null,
) : Parcelable {
    /**
     * Names joined by commas with no spaces, such as "A,B" for two entries; an empty list gives an
     * empty string.
     */
    val selectedCategories: String
        get() = categories.joinToString(",") { it.name }

    val selectedDietTypes: String
        get() = dietaryPreferences.joinToString(",") { it.name }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * this filter.
     */
    fun updateCategories(categories: ArrayList<Category>) {
        this.categories = categories
    }

    fun hasSearch(): Boolean = !query.isNullOrEmpty()

    /**
     * Defaults give 0 and 1440 minutes. For 17:30 to 24:00 the start is 1050, so the filter counts
     * as set; 00:00 to 24:00 does not.
     */
    fun hasTimeFilter(): Boolean = startHour * 60 + startMinute != 0 || endHour * 60 + endMinute != 1440

    /**
     * Passes minutes since midnight; 08:15 to 20:00 becomes 495 and 1200.
     */
    fun toCollectionTimeInterval(is24HourFormat: Boolean): TimeRange =
        TimeRange(startHour * 60 + startMinute, endHour * 60 + endMinute, is24HourFormat)

    fun toIntentExtra(): String = Json.encodeToString(serializer(), this)

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, as the intent extra does.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(toIntentExtra())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreFilter> = object : Parcelable.Creator<StoreFilter> {
            // Reads back the one string that writeToParcel wrote; a null string makes the !!
            // throw.
            override fun createFromParcel(parcel: Parcel): StoreFilter = fromIntentExtra(parcel.readString()!!)

            override fun newArray(size: Int): Array<StoreFilter?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun fromIntentExtra(extra: String): StoreFilter = Json.decodeFromString(serializer(), extra)
    }
}
