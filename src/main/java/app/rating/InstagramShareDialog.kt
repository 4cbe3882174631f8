/*
 * Bottom sheet that lets the user share to Instagram as a story or a feed post. Each share target
 * whose tag equals one of the two handler activity names fills that option's icon and label and
 * reveals its box. Other tags are ignored, and a later duplicate overwrites an earlier one. The
 * sheet opens fully expanded, and hiding it cancels the dialog so onCancelListener runs.
 */
package app.rating

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.checkout2.ActivityClickListener
import app.checkout2.ShareAndPrivacyClickListener
import app.share.InstagramButtonInfo
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class InstagramShareDialog(context: Context,
                           val shareTargets: List<InstagramButtonInfo>,
                           val onStoryShare: Runnable,
                           val onFeedShare: Runnable,
                           val onCancelListener: DialogInterface.OnCancelListener) : BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {
    companion object {
        const val NONE = 0
    }

    init {
        val root = View.inflate(getContext(), R.layout.instagram_bottom_sheet_selector, null)
        // Must come before the findViewById calls below, which throw through !! when a view is
        // missing from the content.
        setContentView(root)


        shareTargets.forEach {
            val icon = it.icon
            when (it.tag) {
                "com.instagram.share.handleractivity.StoryShareHandlerActivity" -> {
                    findViewById<ImageView>(R.id.storyIcon)!!.background = icon
                    findViewById<TextView>(R.id.storyText)!!.text = getContext().getText(R.string.purchase_success_shareable_instagram_story)
                    findViewById<LinearLayout>(R.id.storyBox)!!.visibility = View.VISIBLE
                }
                "com.instagram.share.handleractivity.ShareHandlerActivity" -> {
                    findViewById<TextView>(R.id.feedText)!!.text = getContext().getText(R.string.purchase_success_shareable_instagram_feed)
                    findViewById<ImageView>(R.id.feedIcon)!!.background = icon
                    findViewById<LinearLayout>(R.id.feedBox)!!.visibility = View.VISIBLE
                }
            }
        }

        findViewById<ImageView>(R.id.storyIcon)!!.setOnClickListener(ActivityClickListener(this, 7))
        findViewById<ImageView>(R.id.feedIcon)!!.setOnClickListener(ShareAndPrivacyClickListener(this, 8))

        setOnCancelListener(onCancelListener)

        (root.parent as View).apply {
            BottomSheetBehavior.from(this).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // The callback cancels rather than dismisses, so a swipe to hidden reaches the
                // cancel listener set above.
                addBottomSheetCallback(BottomSheetStateListener(this@InstagramShareDialog))
            }
        }

        window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

}
