/*
 * A cancel failure that hands code, message and cause straight to its parent.
 */
package app.errors

import app.api.ApiException

class CancelFailure(code: String?, message: String?, cause: Throwable?) :
    ApiException(code, message, cause)
