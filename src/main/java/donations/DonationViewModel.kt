/*
 * View model holding one item, which must be set before it is read.
 */
package donations

import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.item.response.Item

class DonationViewModel : ViewModel() {
    lateinit var item: Item
}
