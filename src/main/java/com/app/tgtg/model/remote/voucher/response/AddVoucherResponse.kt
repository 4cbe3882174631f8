/*
 * Carries the result of adding a voucher, a state plus optional details, read from JSON and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must write and read the
 * same fields in the same order.
 */
package com.app.tgtg.model.remote.voucher.response

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.voucher.AddVoucherState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddVoucherResponse(
    var state: AddVoucherState = AddVoucherState.NOT_VALID,
    @SerialName("voucher_details")
    var voucherDetails: VoucherDetails? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(state.name) // Save the state
        // A 1 or 0 flag goes before the details so that createFromParcel knows whether a nested
        // VoucherDetails follows.
        if (voucherDetails != null) {
            dest.writeInt(1)
            voucherDetails?.writeToParcel(dest, flags) // Save voucherDetails if available
        } else {
            dest.writeInt(0) // Indicate null voucherDetails
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddVoucherResponse> = object : Parcelable.Creator<AddVoucherResponse> {
            override fun createFromParcel(parcel: Parcel): AddVoucherResponse {
                // The state is read back by enum name, so valueOf throws if the string matches no
                // AddVoucherState constant.
                return AddVoucherResponse(
                    AddVoucherState.valueOf(parcel.readString()!!), // Retrieve and convert the state
                    if (parcel.readInt() == 0) null else VoucherDetails.CREATOR.createFromParcel(parcel) // Read voucherDetails
                )
            }

            override fun newArray(size: Int): Array<AddVoucherResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
