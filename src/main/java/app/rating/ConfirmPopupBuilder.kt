/*
 * Configures and shows a centered confirmation dialog in a PopupWindow. Callers set texts, actions
 * and flags through the fields or the chained setters, then call show(). show() reads the texts,
 * icon and flags while it wires the inflated views. The actions, autoDismiss and the dismiss
 * listener are read only when a button is clicked or the popup is dismissed. After showing, a
 * ScrollFadeListener may hide the cover image once the description's real height is known.
 */
package app.rating

import android.app.Activity
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.ViewClickWrapper
import androidx.core.content.res.ResourcesCompat
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.customview.BottomFadingScrollView

/**
 * When activity is null, every resource-based setter stores null, which hides the matching view,
 * and show() returns null.
 */
class ConfirmPopupBuilder(private val activity: Activity?) {
    @JvmField
    var title: String? = null
    @JvmField
    var message: CharSequence? = null
    private var positiveText: String? = null
    private var negativeText: String? = null

    private var positiveBackgroundRes: Int? = null
    private var positiveAction: (() -> Unit)? = null
    @JvmField
    var cancelAction: (() -> Unit)? = null
    @JvmField
    var anchorView: View? = null
    /**
     * -1 means no icon, so show() hides the cover image instead of setting one.
     */
    var iconRes = -1
    /**
     * Read once in show(), where it sets both the popup's focusability and its outside-touch
     * handling.
     */
    @JvmField
    var touchable = true
    var animated = false
    var allCaps = true
    /**
     * When true, the positive button also dismisses after its action. The negative button always
     * dismisses.
     */
    var autoDismiss = false
    private var dismissListener: (() -> Unit)? = null
    fun setDismissListener(dismissListener: () -> Unit): ConfirmPopupBuilder {
        this.dismissListener = dismissListener
        return this
    }

    fun setTitle(title: Int): ConfirmPopupBuilder {
        this.title = activity?.resources?.getString(title)
        return this
    }

    fun setMessage(message: Int): ConfirmPopupBuilder {
        this.message = activity?.resources?.getString(message)
        return this
    }

    fun setPositiveBackground(positiveBackground: Int): ConfirmPopupBuilder {
        positiveBackgroundRes = positiveBackground
        return this
    }

    fun setPositiveAction(positiveBtnAction: () -> Unit): ConfirmPopupBuilder {
        positiveAction = positiveBtnAction
        return this
    }

    fun setCancelAction(action: (() -> Unit)?): ConfirmPopupBuilder {
        cancelAction = action
        return this
    }

    fun setPositiveText(positive: Int): ConfirmPopupBuilder {
        positiveText = activity?.resources?.getString(positive)
        return this
    }

    fun setNegativeText(negative: Int): ConfirmPopupBuilder {
        negativeText = activity?.resources?.getString(negative)
        return this
    }

    /**
     * Null text hides the view with GONE instead of leaving an empty gap. show() checks that
     * visibility for the title.
     */
    private fun TextView.bindText(txt: CharSequence?) {
        if (txt != null) {
            text = txt
        } else {
            visibility = View.GONE
        }
    }

    fun setAnchor(view: View?): ConfirmPopupBuilder {
        this.anchorView = view
        return this
    }

    /**
     * Compares heights after layout, when they are known, and hides the cover image if the
     * description overflows the scroll view.
     */
    class ScrollFadeListener(
        private val scrollView: BottomFadingScrollView,
        private val coverView: ImageView
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val child = scrollView.getChildAt(0)
            if (child != null) {
                val contentHeight = child.height
                val scrollHeight = scrollView.height

                // For example, a 300 px scroll view with 16 px top and bottom padding and 400 px
                // of content gives 300 < 432, so the cover is hidden.
                if (scrollHeight < contentHeight + scrollView.paddingTop + scrollView.paddingBottom) {
                    coverView.visibility = View.GONE
                }
            }
            // Removes itself after one call, so later layouts never repeat the check.
            scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    fun show(): PopupWindow? {
        // Without an activity there are no window or resources, so nothing is shown.
        activity ?: return null
        val contentView = MaxWidthLinearLayout(activity)
        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)
        val max = size.x - DimensionUtils.dp(64)
        val maxH = size.y - DimensionUtils.dp(64)
        contentView.inflateWithMaxWidth(maxH, R.layout.confirm_popup)
        // Width is the smaller of 400 dp and the screen width minus 64 dp. A 360 dp screen gives
        // 296 dp, and a 600 dp screen gives 400 dp.
        val width = if (max > DimensionUtils.dp(400)) DimensionUtils.dp(400) else max
        val popupWindow = PopupWindow(contentView, width, WindowManager.LayoutParams.WRAP_CONTENT).apply {

            val tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
            val tvDescription = contentView.findViewById<TextView>(R.id.tvDescription)
            val btnOkay = contentView.findViewById<Button>(R.id.btnPositive)
            val btnCancel = contentView.findViewById<Button>(R.id.btnNegative)
            val ivCover = contentView.findViewById<ImageView>(R.id.ivCover)
            val scrollView = contentView.findViewById<BottomFadingScrollView>(R.id.svDescription)

            tvTitle.bindText(title)

            if (iconRes != -1)
                ivCover.setImageResource(iconRes)
            else ivCover.visibility = View.GONE
            // Without a title the description gets a 24 dp top margin. This check must run after
            // bindText(title) has set the visibility.
            if (tvTitle.visibility == View.GONE) {
                (tvDescription.layoutParams as FrameLayout.LayoutParams).apply {
                    setMargins(0, DimensionUtils.dp(24), 0, 0)
                    tvDescription.layoutParams = this
                }
            }
            tvDescription.bindText(message)

            if (positiveBackgroundRes != null) {
                btnOkay.background = activity.getDrawable(positiveBackgroundRes!!)
            }
            btnOkay.bindText(positiveText)
            // positiveAction and autoDismiss are read at click time, so later changes on the
            // builder still affect this popup.
            btnOkay.setOnClickListener(ViewClickWrapper {
                positiveAction?.invoke()
                if (autoDismiss) dismiss()
            })
            (btnCancel.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(0, DimensionUtils.dp(4), 0, 0)
                btnCancel.layoutParams = this
            }
            btnCancel.isAllCaps = allCaps
            btnCancel.bindText(negativeText)
            btnCancel.typeface = ResourcesCompat.getFont(activity, R.font.gilroy_bold)
            btnCancel.setOnClickListener(ViewClickWrapper {
                cancelAction?.invoke()
                dismiss()
            })
            // Fires on every dismissal, including cancel and auto-dismiss.
            setOnDismissListener { dismissListener?.invoke() }
            isFocusable = touchable
            isOutsideTouchable = touchable
            if (animated) {
                animationStyle = R.anim.fade_in_duration_500
            }
            // Falls back to the activity's content root when no anchor was set.
            showAtLocation(anchorView ?: activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0)
            DimensionUtils.applyFullScreen(this)
            // Added after showing so the listener sees laid-out heights. If the observer is no
            // longer alive, the cover simply stays.
            val vto = scrollView.viewTreeObserver
            if (vto.isAlive) {
                vto.addOnGlobalLayoutListener(ScrollFadeListener(scrollView, ivCover))
            }
        }
        return popupWindow
    }
}
