/*
 * Insets only the first and last items of a RecyclerView horizontally, so the content sits centred
 * as if it were 336dp wide.
 */
package m4

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils

class ItemSpacingDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val currentPosition = params.viewLayoutPosition
        outRect.set(0, 0, 0, 0)

        val total = state.itemCount
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION, such as a view being removed, keeps zero offsets.
        if (position == -1) {
            return
        }

        // Half the width left after 336dp: on a 1080px screen at density 3, (1080 - 1008) / 2 =
        // 36px. A single item gets it on both sides.
        val leftRightSpace = ((context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(336)) / 2)
        if (position == 0) {
            if (total == 1) {
                outRect.set(leftRightSpace, 0, leftRightSpace, 0)
            } else {
                outRect.set(leftRightSpace, 0, 0, 0)
            }
        } else if (total > 0 && position == total - 1) {
            outRect.set(0, 0, leftRightSpace, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }
}
