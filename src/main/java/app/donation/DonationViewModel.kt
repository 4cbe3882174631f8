/*
 * ViewModel holding nullable titles, title, message and donation navigator, all null until a
 * caller sets them.
 */
package app.donation

import androidx.lifecycle.ViewModel
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import java.util.ArrayList

class DonationViewModel : ViewModel() {
    var titles : ArrayList<String>? = null
    var title : String? = null
    var message : String? = null
    var donationInfo : DonationSuccessActivity.Navigator? = null
}
