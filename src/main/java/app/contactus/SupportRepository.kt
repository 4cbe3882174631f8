/*
 * Data access for the contact form: loading orders and user data, uploading picture attachments,
 * and sending consumer, business and refund-choice submissions. Every call except
 * prepareImageParts and onError suspends. Consumer submissions return a ConsumerSupportResponse,
 * the type openAutoRefund takes, while business and refund-choice submissions return a raw
 * ResponseBody.
 */
package app.contactus

import android.net.Uri
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import okhttp3.ResponseBody
import okhttp3.MultipartBody

interface SupportRepository {
    suspend fun getOrders(): List<Order>

    suspend fun getUserData(): UserData

    /**
     * Does not suspend. It produces the parts that uploadPictures takes, so it runs before the
     * upload.
     */
    fun prepareImageParts(uris: List<Uri>): List<MultipartBody.Part>

    suspend fun uploadPictures(parts: List<MultipartBody.Part>): SupportPictureUploadResponse

    suspend fun submitConsumerSupport(request: ConsumerSupportRequest): ConsumerSupportResponse

    suspend fun submitBusinessSupport(request: BusinessSupportRequest): ResponseBody

    suspend fun submitRefundChoice(request: ConsumerRefundChoiceRequest): ResponseBody

    fun onError(throwable: Throwable)
}
