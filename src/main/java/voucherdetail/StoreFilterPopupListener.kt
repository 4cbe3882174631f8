/*
 * Shows a centred popup explaining a voucher's regional restriction when a view is clicked. It
 * reads the activity's voucher details and filtered stores at click time, sizes the popup from the
 * screen, and lists store names only when the voucher has a filter, hiding that section otherwise.
 */
package voucherdetail

import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.FilteredStore
import java.util.Locale
import app.util.DimensionUtils
import app.rating.MaxWidthLinearLayout

internal class StoreFilterPopupListener(
    private val activity: VoucherDetailActivity,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // With no voucher details loaded yet, the click does nothing.
        val voucher = activity.voucherDetails ?: return
        val hasFilter = voucher.filterType != FilterType.NONE
        // Only the country part of this locale is set, so displayCountry gives the name for the
        // voucher's country id in the default locale.
        val countryName = Locale("", voucher.countryId).displayCountry
        val filterTitle = voucher.filterType.filterString

        val stores: Array<FilteredStore> = activity.filteredStores ?: emptyArray()

        val popupLayout = MaxWidthLinearLayout(activity)
        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)
        val screenWidth = size.x - DimensionUtils.dpToPx(32)
        val screenHeight = size.y - DimensionUtils.dpToPx(32)
        // Width is the smaller of the margined screen width and 400 dp: a margined width of 350 dp
        // gives 350 dp, while a wider screen gets 400 dp.
        val popupWidth = if (screenWidth > DimensionUtils.dpToPx(400)) {
            DimensionUtils.dpToPx(400)
        } else {
            screenWidth
        }
        popupLayout.inflateWithMaxWidth(screenHeight, R.layout.voucher_detail_popup)

        // Passing true makes the window focusable, so it takes key input while shown.
        val mPopupWindow = PopupWindow(
            popupLayout,
            popupWidth,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        )

        val popupClose = popupLayout.findViewById<ImageView>(R.id.ivClose)
        popupClose.setOnClickListener {
            mPopupWindow.dismiss()
        }

        val popupText = popupLayout.findViewById<TextView>(R.id.tvTerms)
        popupText.text = activity.getResources().getString(R.string.voucher_details_region_filtered, countryName)

        if (hasFilter) {
            val storeTitle = popupLayout.findViewById<TextView>(R.id.tvStoreListTitle)
            storeTitle.setText(filterTitle)

            for (filteredStore in stores) {
                // The container is looked up on each pass, and every store adds one black,
                // regular-font TextView to it.
                val llStoreList = popupLayout.findViewById<LinearLayout>(R.id.llStoreList)

                val textTv = TextView(activity)
                textTv.text = filteredStore.name
                val regularFont = ResourcesCompat.getFont(activity, R.font.open_sans_regular)
                textTv.typeface = regularFont
                textTv.setTextColor(ContextCompat.getColor(activity, android.R.color.black))
                llStoreList.addView(textTv)
            }
        } else {
            popupLayout.findViewById<View>(R.id.tvStoreListTitle).visibility = View.GONE
            popupLayout.findViewById<View>(R.id.llStoreList).visibility = View.GONE
        }
        val basePopup = activity.findViewById<ConstraintLayout>(R.id.rootView)
        // The popup is centred over the activity's root layout and then handed to the fitting
        // helper once shown.
        mPopupWindow.showAtLocation(basePopup, Gravity.CENTER, 0, 0)
        DimensionUtils.fitPopupWindow(mPopupWindow)
    }
}
