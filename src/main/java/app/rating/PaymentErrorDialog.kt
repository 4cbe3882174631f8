/*
 * Builds an alert from the resource ids in its arguments. Its one OK button asks a Listener host
 * to close the payment sheet.
 */
package app.rating

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.app.tgtg.R

/**
 * A payment or reservation error, shown with the string resources passed as "title" and "message".
 * Closing it tells a host that implements Listener to take the payment sheet down.
 */
class PaymentErrorDialog : DialogFragment() {

    interface Listener {
        fun dismissPaymentSheet(isPaymentSucceedOnly: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException when the fragment was created without arguments.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getInt("title"))
            .setMessage(args.getInt("message"))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (activity as? Listener)?.dismissPaymentSheet(false)
            }
            .create()
    }
}
