/*
 * Shows a store's email, phone, website and tax identifier as rows in a list, hiding a row's text
 * and icon when its value is null or blank, and makes the website text open in a browser when
 * tapped.
 */
package app.store

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.Navigator
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation

class ContactDetailsView(context: Context) : StoreView(context) {
    init {
        inflate(context, R.layout.store_view_contact_details, this)
        layoutParams =
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }

    override fun bindStore(store: StoreInformation) {
        setRowText(store.email, findViewById(R.id.tvEmail), findViewById(R.id.ivEmail))
        setRowText(store.phoneNumber, findViewById(R.id.tvPhone), findViewById(R.id.ivPhone))
        setRowText(store.website, findViewById(R.id.tvWebsite), findViewById(R.id.ivWebsite))

        // A blank tax identifier becomes the empty string, so setRowText hides the row; otherwise
        // the label is prefixed, so identifier 123 gives the label text, a space, then 123.
        val cvr =
            if (store.taxIdentifier.isNullOrBlank()) ""
            else resources.getString(R.string.checkout_view_label_tax_id) + " " + store.taxIdentifier
        setRowText(cvr, findViewById(R.id.tvCvr), findViewById(R.id.ivCvr))

        // The cast requires the view's context to be an Activity and throws otherwise.
        findViewById<TextView>(R.id.tvWebsite).setOnClick {
            Navigator.openUrlInBrowser(context as Activity, store.website)
        }
    }

    fun setRowText(text: String?, textView: TextView, icon: ImageView) {
        if (text.isNullOrBlank()) {
            textView.visibility = GONE
            icon.visibility = GONE
        } else {
            textView.text = text
        }
    }
}
