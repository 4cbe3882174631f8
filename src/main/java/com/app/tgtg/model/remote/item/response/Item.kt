/*
 * One item offered by a store, decoded from the server, that serves as a card in the discover
 * list, a map marker placed by position, and a Parcelable. Its id and logo are read through from
 * the nested information and store objects. The parcel holds the whole item as one JSON string, so
 * nested prices and pictures travel inside that string rather than through their own Parcelable
 * code, and CREATOR decodes it back.
 */
package com.app.tgtg.model.remote.item.response

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Item(
    @SerialName("item") var information: ItemInformation = ItemInformation(),
    var store: StoreInformation = StoreInformation(),
    @SerialName("pickup_interval") var pickupInterval: PickupInterval = PickupInterval(),
    @SerialName("pickup_location") var pickupLocation: StoreLocation? = null,
    @SerialName("purchase_end") var purchaseEnd: String? = null,
    @SerialName("items_available") var itemsAvailable: Int = 0,
    @SerialName("item_type") var itemState: ItemState? = null,
    var favorite: Boolean = false,
    var distance: Double = 0.0,
    @SerialName("user_purchase_limit") var userPurchaseLimit: Int? = null,
    @SerialName("last_chance") var isLastChange: Boolean = false,
    @SerialName("new_item") var itemIsNew: Boolean = false,
) : DiscoverItem, Parcelable, ClusterItem {

    /**
     * Read on every access from information, so it follows any replacement of that object.
     */
    val itemId: String
        get() = information.itemId

    val logoPicture: Picture
        get() = store.logoPicture

    /**
     * True only for a positive count: 0 or a negative count gives false.
     */
    fun isAvailable(): Boolean = itemsAvailable > 0

    // Placed on the map at its store; a store without a location sits at 0,0.
    override fun getPosition(): LatLng = store.storeLocation.latLngInfo?.latLngGoogle ?: LatLng(0.0, 0.0)

    /**
     * The marker gets no title, snippet or z-index from the item; all three return null.
     */
    override fun getTitle(): String? = null

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = null

    /**
     * Mutates this item in place; since favorite takes part in data class equality, this item no
     * longer equals a copy that holds the other value.
     */
    fun changeFavorite(favorite: Boolean) {
        this.favorite = favorite
    }

    /** The card shows the same when every field is the same. */
    override fun displayedParametersAreEqual(o: Any): Boolean = this == o

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            // Decodes the string writeToParcel wrote; a null string throws NullPointerException,
            // and fields left out because they held their defaults come back as those defaults.
            override fun createFromParcel(parcel: Parcel): Item = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }
}
