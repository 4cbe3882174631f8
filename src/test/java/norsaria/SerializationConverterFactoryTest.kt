/*
 * Checks the Retrofit converter factory that writes models as JSON bodies and reads JSON back into
 * models through a kotlinx.serialization format. The helpers ask the factory for a converter the
 * way Retrofit would for a given class, then run it directly. Each test can then write a model,
 * inspect the JSON text and read it back. One test round-trips a request model, and the other
 * round-trips a response model that arrives with a null field and an unknown key.
 */
package norsaria

import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.response.PaymentResponse
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Converter
import retrofit2.Retrofit

class SerializationConverterFactoryTest {
    private val mediaType = "application/json".toMediaType()
    /**
     * ignoreUnknownKeys lets the response test's extra "unknown" key be dropped instead of failing
     * the read.
     */
    private val factory = SerializationConverterFactory(mediaType, SerialFormat.JsonFormat(Json { ignoreUnknownKeys = true }))
    /**
     * A Retrofit instance is built only because the converter methods take one; no request is made
     * in these tests.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").addConverterFactory(factory).build()

    @Suppress("UNCHECKED_CAST")
    private fun <T> write(value: T): String {
        // The converter is looked up by the value's runtime class, with no parameter or method
        // annotations. The cast is unchecked because the factory returns a wildcard converter.
        val converter = factory.requestBodyConverter(value!!::class.java, emptyArray(), emptyArray(), retrofit) as Converter<T, RequestBody>
        val body = converter.convert(value)!!
        // Only type and subtype are compared, so a charset parameter on the content type does not
        // fail the check.
        assertEquals("application/json", body.contentType()!!.let { "${it.type}/${it.subtype}" })
        return Buffer().also { body.writeTo(it) }.readUtf8()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> read(type: Class<T>, json: String): T =
        (factory.responseBodyConverter(type, emptyArray(), retrofit) as Converter<ResponseBody, T>).convert(json.toResponseBody(mediaType))!!

    @Test
    fun requestModelRoundTripsWithSnakeCaseNames() {
        val request = ListItemRequest.Builder().setUserId("u1").setLocation(LatLngInfo(55.6, 12.5))
            .setRadius(3.0).setPageSize(10).setWithStockOnly(true).build()
        val json = write(request)
        // Passing json as the message prints the written text when a field is not in snake case.
        assertTrue(json, json.contains("\"user_id\":\"u1\"") && json.contains("\"page_size\":10") && json.contains("\"with_stock_only\":true"))
        assertEquals(request, read(ListItemRequest::class.java, json))
    }

    @Test
    fun responseModelRoundTripsWithSnakeCaseNames() {
        // failure_reason is null and left out of the expected object, so the model's default for
        // it must equal null. The unknown key is dropped by ignoreUnknownKeys.
        val json = """{"payment_id":"p1","order_id":"o1","state":"CAPTURED","failure_reason":null,"unknown":1}"""
        val response = read(PaymentResponse::class.java, json)
        assertEquals(PaymentResponse(paymentId = "p1", orderId = "o1", state = OrderState.CAPTURED), response)
        // Writing the read object and reading it back must give an equal object, so nothing read
        // in is lost on the way out.
        val written = write(response)
        assertTrue(written, written.contains("\"payment_id\":\"p1\"") && written.contains("\"order_id\":\"o1\""))
        assertEquals(response, read(PaymentResponse::class.java, written))
    }
}
