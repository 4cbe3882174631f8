/*
 * Turns a Retrofit HttpException into ApiException, and gives null for any other throwable. A
 * failed read or parse of the error body never escapes; the status code as text is used instead.
 */
package app.error

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

/**
 * An error answer of the server: its HTTP status and the code of its first listed error
 * (`{"errors":[{"code":"..."}]}`), or the status as text when the body names none.
 */
class ApiException(val statusCode: Int, val errorCode: String) : Exception("HTTP $statusCode $errorCode") {
    companion object {
        fun from(error: Throwable): ApiException? {
            if (error !is HttpException) return null
            val body = try { error.response()?.errorBody()?.string() } catch (e: Exception) { null }
            val code = try {
                body?.let { Json.parseToJsonElement(it).jsonObject["errors"]?.jsonArray?.firstOrNull()?.jsonObject?.get("code")?.jsonPrimitive?.content }
            } catch (e: Exception) { null }
            // For example, a 404 whose body has no errors array gives errorCode "404" and the
            // message "HTTP 404 404".
            return ApiException(error.code(), code ?: error.code().toString())
        }
    }
}
