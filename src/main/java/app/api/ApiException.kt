package app.api

/**
 * A failure the backend reported with an error code, such as "ORDER_NOT_REDEEMABLE".
 */
open class ApiException(val code: String?, message: String?, cause: Throwable?) :
    Exception(message ?: code, cause)
