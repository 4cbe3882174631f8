/*
 * Keeps the last loaded store information across configuration changes; it stays null until
 * loadStore assigns it.
 */
package app.store.view

import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.item.StoreInformation

class StoreInfoViewModel : ViewModel() {
    var storeInfo: StoreInformation? = null
}
