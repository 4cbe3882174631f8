/*
 * A FastAdapter row item for a Voucher that inflates voucher_list_item and binds two text views.
 */
package vouchers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.voucher.Voucher
import com.mikepenz.fastadapter.items.AbstractItem

/** One row of the active vouchers list: the voucher's name and state. */
class VoucherItem(val voucher: Voucher) : AbstractItem<VoucherItem, VoucherItem.ViewHolder>() {

    /**
     * The id doubles as the view type, so rows of this class share recycled holders.
     */
    override fun getType() = R.id.voucher_list_item_id

    override fun getLayoutRes() = R.layout.voucher_list_item

    override fun getViewHolder(view: View) = ViewHolder(view)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // A null name clears the title rather than leaving an earlier row's text.
        holder.title.text = voucher.name ?: ""
        voucher.state?.let { holder.state.setText(it.stateString) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder, not on each bind.
         */
        val title: TextView = view.findViewById(R.id.tvTitle)
        val state: TextView = view.findViewById(R.id.tvState)
    }
}
