/*
 * Backs the contact-us screen's SupportRepository: it loads user data and orders, turns picked
 * image URIs into multipart parts, and sends support, refund-choice and picture-upload requests.
 * Each remote call made directly here goes through ApiClient.request inside
 * withContext(Dispatchers.IO). The activity in context supplies the content resolver, the string
 * resources and error display. The parts built by prepareImageParts have the type that
 * uploadPictures takes.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.net.Uri
import api.ApiClient
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import app.data.local.UserDataManager
import app.gateway.OrderGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import app.contactus.SupportRepository
import app.ui.BaseActivity
import app.util.DimensionUtils
import app.util.isNotNullOrEmpty
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URLConnection

class ContactUsModel(private val context: BaseActivity) : SupportRepository {

    /**
     * Thrown by prepareImageParts when a picture's content is not JPEG, PNG or BMP.
     */
    class FileNotAllowedException : RuntimeException()
    /**
     * Thrown by prepareImageParts when the pictures together exceed the byte limit.
     */
    class FileTooBigException : RuntimeException()

    private val api = OrderGateway(context)

    // Falls back to the locally stored user when the sync fails.
    override suspend fun getUserData(): UserData = withContext(Dispatchers.IO) {
        try {
            // The local user is sent as the body of updateUser, and any Throwable, even one from
            // this read, ends in the catch.
            val scratch = UserDataManager.getUser()
            ApiClient.request(scratch) { updateUser(it) }
        } catch (e: Throwable) {
            UserDataManager.getUser()
        }
    }

    /**
     * Each URI is read fully into memory. Its type is sniffed from the bytes, not from the name,
     * and the first disallowed type aborts the whole call. The size check runs only after every
     * file is read, so two 4,000,000-byte pictures (8,000,000) pass, while three (12,000,000)
     * throw and return nothing.
     */
    override fun prepareImageParts(files: List<Uri>): List<MultipartBody.Part> {
        var accum = 0L
        val result = ArrayList<MultipartBody.Part>()
        files.forEachIndexed(fun(index: Int, uri: Uri) {
            // The size limit counts the bytes read from the stream below.
            val inputStream = context.contentResolver.openInputStream(uri)!!
            val byteBuffer = ByteArrayOutputStream()
            val bytes = ByteArray(1024)
            var num = inputStream.read(bytes)
            while (num != -1) {
                byteBuffer.write(bytes, 0, num)
                num = inputStream.read(bytes)
            }
            val bytezfromStream = byteBuffer.toByteArray()
            accum += bytezfromStream.size
            val bufferedStream = ByteArrayInputStream(bytezfromStream)
            // ByteArrayInputStream supports mark/reset, which this sniffing needs. An unrecognised
            // type gives null, which falls to the else branch.
            val mimeType = URLConnection.guessContentTypeFromStream(bufferedStream)

            val fileType = when (mimeType) {
                "image/jpeg" -> ".jpg"
                "image/png" -> ".png"
                "image/bmp" -> ".bmp"
                else -> throw FileNotAllowedException()
            }

            val partBody = bytezfromStream.toRequestBody(mimeType.toMediaType())
            // Names follow list position, e.g. supportPic0.jpg, supportPic1.png, and all parts
            // share the form field "files".
            val fullFileName = "supportPic$index$fileType"
            result.add(MultipartBody.Part.createFormData("files", fullFileName, partBody))
        })

        // Upper limit for the summed size of all attached pictures.
        if (accum > 9500000) throw FileTooBigException()

        return result
    }

    override suspend fun getOrders(): List<Order> {
        val activeOrders = api.getActiveOrders()
        // Only page 0 of the inactive orders is fetched. A null response gives null here.
        val inactiveOrders = api.getInactiveOrders(0)?.orderList

        val orderList = ArrayList<Order>()

        // Active orders come first, then inactive ones. If both are null or empty, the result is
        // an empty list.
        if (activeOrders.isNotNullOrEmpty()) {
            orderList.addAll(activeOrders)
        }
        if (inactiveOrders.isNotNullOrEmpty()) {
            orderList.addAll(inactiveOrders!!)
        }

        return orderList
    }

    override suspend fun submitRefundChoice(consumerRefundChoiceRequest: ConsumerRefundChoiceRequest): ResponseBody =
        withContext(Dispatchers.IO) {
            ApiClient.request(consumerRefundChoiceRequest) { submitRefundChoice(it) }
        }

    override suspend fun submitConsumerSupport(supportRequest: ConsumerSupportRequest): ConsumerSupportResponse =
        withContext(Dispatchers.IO) {
            // The subject is the string for subReason when present, otherwise the one for reason.
            // If both are null, this throws.
            supportRequest.subject =
                context.getString(supportRequest.subReason?.get() ?: supportRequest.reason!!.get())
            ApiClient.request(supportRequest) { submitConsumerSupport(it) }
        }

    override suspend fun submitBusinessSupport(businessSupportRequest: BusinessSupportRequest): ResponseBody =
        withContext(Dispatchers.IO) {
            businessSupportRequest.subject = context.getString(businessSupportRequest.reason!!.get())
            ApiClient.request(businessSupportRequest) { submitBusinessSupport(it) }
        }

    override suspend fun uploadPictures(map: List<MultipartBody.Part>): SupportPictureUploadResponse =
        withContext(Dispatchers.IO) {
            ApiClient.request(map) { uploadSupportPictures(it) }
        }

    /**
     * Delegates error display to DimensionUtils with the activity.
     */
    override fun onError(throwable: Throwable) { DimensionUtils.showError(context, throwable) }
}
