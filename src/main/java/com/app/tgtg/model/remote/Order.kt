/*
 * The same class decodes the server's order JSON and serves as the Room entity for orderentity,
 * keyed by orderId. It crosses screens as a Parcelable that writes its whole JSON form as one
 * string, so the parcel and the network format share one field list. storeNameAndBranch and
 * canCancel are read from the decoded fields and are not stored.
 */
package com.app.tgtg.model.remote

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.ItemsSalesTax
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Entity(tableName = "orderentity")
data class Order(
    @PrimaryKey @SerialName("id") var orderId: String = "",
    var state: OrderState? = null,
    @SerialName("item_name") var itemName: String? = null,
    @SerialName("store_id") var storeId: String? = null,
    @SerialName("item_id") var itemId: String? = null,
    @SerialName("store_name") var storeName: String? = null,
    @SerialName("store_branch") var storeBranch: String? = null,
    @SerialName("store_logo") var storeLogo: Picture? = null,
    @SerialName("item_cover_image") var itemLogo: Picture? = null,
    var quantity: Int? = null,
    @SerialName("pickup_interval") var pickupInterval: PickupInterval? = null,
    @SerialName("redeem_interval") var redeemInterval: PickupInterval? = null,
    @SerialName("pickup_location") var pickupLocation: StoreLocation? = null,
    @SerialName("price_including_taxes") var priceIncludingTaxes: Price? = null,
    @SerialName("price_excluding_taxes") var priceExcludingTaxes: Price? = null,
    @SerialName("sales_taxes") var salesTaxes: ArrayList<ItemsSalesTax>? = null,
    @SerialName("show_sales_taxes") var showSalesTaxes: Boolean = false,
    @SerialName("packaging_option") var packagingOption: PackagingOptions? = null,
    @SerialName("food_handling_instruction") var foodHandlingInstruction: String? = null,
    @SerialName("buffet_handling_instruction") var buffetHandlingInstruction: String? = null,
    @SerialName("is_buffet") var isBuffet: Boolean = false,
    @SerialName("item_collection_info") var itemCollectionInfo: String? = null,
    @SerialName("can_show_best_before_explainer") var canShowBestBeforeExplainer: Boolean = false,
    @SerialName("can_user_cancel") var canUserCancel: Boolean = false,
    @SerialName("time_of_purchase") var timeOfPurchase: String? = null,
    @SerialName("is_rated") var isRated: Boolean = false,
    @SerialName("overall_rating") var overallRating: Int? = null,
    @SerialName("would_buy_again") var wouldBuyAgain: Boolean? = null,
    @SerialName("needs_sync") var needsSync: Boolean? = false,
    @SerialName("has_collection_time_changed") var hasCollectionTimeChanged: Boolean = false,
    @SerialName("has_collection_state_changed") var hasCollectionStateChanged: Boolean = false,
) : Parcelable {

    // Example: name "Bakery" and branch "North" give "Bakery - North"; a null or empty branch
    // gives the name alone, which may itself be null. A null name with a branch gives "null -
    // North".
    val storeNameAndBranch: String?
        get() = if (storeBranch.isNullOrEmpty()) storeName else "$storeName - $storeBranch"

    // Only an active order that the server still lets the user cancel.
    fun canCancel(): Boolean = canUserCancel && state == OrderState.ACTIVE

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The default Json leaves out fields still at their default values, and decoding puts
        // those defaults back, so the round trip keeps every value.
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
            // The default Json rejects unknown keys, and !! throws on a null string, so only what
            // writeToParcel wrote reads back.
            override fun createFromParcel(parcel: Parcel): Order = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
        }
    }
}
