/*
 * Switches the rating sheet to its star-rating state. It wires every star to a StarClickListener,
 * sets the content-rating title, and shows the stars and rating group. It hides the positive,
 * feedback and bag-contents parts, then fades the root to full opacity over 250 ms.
 */
package app.rating

import android.view.View
import app.util.setOnClick
import com.app.tgtg.R

class ShowRatingContentAction(private val sheet: RatingBottomSheet) : () -> Unit {
    override fun invoke() {
        for (star in sheet.starViews) {
            star.setOnClick(StarClickListener(sheet))
        }
        sheet.binding.title.text = sheet.context.getString(R.string.order_rating_bottomsheet_title_content_rating)
        for (star in sheet.starViews) {
            star.visibility = View.VISIBLE
        }
        sheet.binding.apply {
            positiveGroup.visibility = View.GONE
            feedbackGroup.visibility = View.GONE
            bagContentsButton.visibility = View.GONE
            ratingGroup.visibility = View.VISIBLE
            sheet.binding.root.apply {
                animate().alpha(1.0f).setDuration(250L)
            }
        }
    }
}
