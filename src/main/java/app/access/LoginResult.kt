/*
 * Result event payload: a numeric code and an optional string resource for the message.
 */
package app.access

class LoginResult(val code: Int, loginType: ItemSummary?, val messageRes: Int? = null)
