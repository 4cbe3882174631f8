package app.contactus

import android.net.Uri
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import um.c0_2
import um.v_2

/**
 * Data access for the contact form: orders and user data to fill the form, picture upload, and the
 * three submission endpoints. Errors are handed to onError instead of being thrown to the caller.
 */
interface SupportRepository {
    suspend fun getOrders(): List<Order>

    suspend fun getUserData(): UserData

    /**
     * Not suspending, so turning image URIs into upload parts happens on the caller's thread.
     */
    fun prepareImageParts(uris: List<Uri>): List<v_2.c_2>

    suspend fun uploadPictures(parts: List<v_2.c_2>): SupportPictureUploadResponse

    suspend fun submitConsumerSupport(request: ConsumerSupportRequest): ConsumerSupportResponse

    suspend fun submitBusinessSupport(request: BusinessSupportRequest): c0_2

    suspend fun submitRefundChoice(request: ConsumerRefundChoiceRequest): c0_2

    fun onError(throwable: Throwable)
}
