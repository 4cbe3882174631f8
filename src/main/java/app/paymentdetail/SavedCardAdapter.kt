package app.paymentdetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.app.tgtg.R
import com.app.tgtg.model.remote.payment.PaymentMethods

/**
 * Adapter item for displaying a saved payment card in the payment detail screen.
 * Handles card information display: last 4 digits and selection state.
 * 
 * @param paymentMethods The payment method data for this card
 */
class SavedCardAdapter(val paymentMethods: PaymentMethods) : AbstractItem<SavedCardAdapter, RecyclerView.ViewHolder>() {

  override fun getType() = R.id.credit_card_list_item_id

  override fun getLayoutRes() = R.layout.item_saved_card

  override fun getViewHolder(view: View): RecyclerView.ViewHolder = SavedCardViewHolder(view)

  /**
   * Binds card data to the ViewHolder for display.
   * Sets the selection state and configures the card display content.
   */
  override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    // The cast assumes this item is only bound to holders made by createViewHolder. Any other
    // holder type throws ClassCastException.
    holder as SavedCardViewHolder
    // Copies the item's isSelected flag onto the row view on every bind.
    holder.itemView.isSelected = isSelected
    
    // The digits are written only when both the payment type and the last four digits are
    // non-null. Otherwise the text view is left as it is.
    if (paymentMethods.paymentType != null&&paymentMethods.lastFourDigits!=null) {
      holder.lastFourDigitsView.setText(paymentMethods.lastFourDigits)
    }
  }

  /**
   * ViewHolder for saved card items that contains UI components for card display
   * and interaction (delete button, card information).
   */
  class SavedCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val lastFourDigitsView: TextView = itemView.findViewById(R.id.tvTitle) // Last 4 digits display
    val favIcon = itemView.findViewById<ImageView>(R.id.favIcon)
    val deleteButton = itemView.findViewById<TextView>(R.id.tvDelete) // Delete button
  }
}
