/*
 * Callbacks the presenter implements; the view's buttons invoke the two refund ones.
 */
package app.refund

interface RefundActions {
    fun onRefuseRefund()
    fun onOriginalPayment()
    fun onBack()
}
