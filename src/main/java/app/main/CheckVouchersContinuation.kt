/*
 * Fetches the vouchers through the presenter's repository and, for the first voucher in the ACTIVE
 * state, loads its details and shows a dialog whose action opens that voucher, then sets
 * activeFlag to true.
 */
package app.main

import com.app.tgtg.model.remote.voucher.VoucherState
import kotlin.jvm.internal.Ref

class CheckVouchersContinuation(private val presenter: MainPresenter, val activeFlag: Ref.BooleanRef) {

    suspend fun checkVouchers() {
        // A null result ends the check with activeFlag left unchanged.
        val vouchers = presenter.repository.getVouchers() ?: return
        for (voucher in vouchers.vouchers!!) {
            if (voucher.state === VoucherState.ACTIVE) {
                val voucherDetails = presenter.repository.getVoucherDetails(voucher.id!!)
                presenter.view.showPlainDialog(
                    voucherDetails.name ?: "",
                    voucherDetails.shortDescription ?: ""
                ) {
                    presenter.navigator.openVoucher(
                        voucherDetails
                    )
                }
                activeFlag.element = true
                // Only the first active voucher gets a dialog; later ones are not examined.
                break
            }
        }
    }
}
