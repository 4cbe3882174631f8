/*
 * Attaches a click hook to each saved-card row's delete button and asks for confirmation before
 * deleting. onBind picks which view in a row the hook listens to. onClick builds a
 * DeleteConfirmListener for the clicked position and item and passes it to the dialog's positive
 * button. The negative button uses CancelClickListener.
 */
package app.paymentdetail

import android.app.AlertDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity

class DeleteCardDialogHandler(val activity: PaymentDetailActivity) : ClickEventHook<SavedCardAdapter>() {

            override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                return if (viewHolder is SavedCardAdapter.SavedCardViewHolder) {
                    viewHolder.deleteButton
                } else {
                    // Rows with any other holder type get no delete click handling.
                    null
                }
            }

            override fun onClick(v: View, position: Int, adapter: FastAdapter<SavedCardAdapter>, item: SavedCardAdapter) {
                item as SavedCardAdapter
                val dialogListener = DeleteConfirmListener(activity, position, item)
                // Because the dialog is not cancelable, it closes only through one of its two
                // buttons.
                AlertDialog.Builder(activity)
                    .setMessage(R.string.payment_detail_alert_box_message)
                    .setPositiveButton(
                        R.string.payment_detail_alert_box_positive_text,
                        PositiveClickListener(dialogListener)
                    )
                    .setNegativeButton(
                        R.string.payment_detail_alert_box_negative_text,
                        CancelClickListener
                    )
                    .setCancelable(false).show()
            }
        }
