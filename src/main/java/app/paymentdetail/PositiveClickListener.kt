/*
 * Supplies the two button handlers of a confirm dialog: one runs a given action, the other only
 * dismisses the dialog.
 */
package app.paymentdetail

import android.content.DialogInterface

/** The dialog's confirm button runs the given action. */
class PositiveClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {
    /**
     * The dialog and the button index are ignored.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = action()
}

/** The dialog's cancel button only closes it. */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
