/*
 * Measures a MaxWidthLinearLayout 300px wide that holds a child needing 900px of height, under
 * different limits and height specs. The limit passed to inflateWithMaxWidth caps the measured
 * height whether the parent gives an exact or an unspecified height, and a limit of 0 leaves the
 * parent's exact 1000.
 */
package app.rating

import android.view.View
import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaxWidthLinearLayoutTest {

    private fun measuredHeight(limit: Int, heightSpec: Int): Int {
        val layout = MaxWidthLinearLayout(RuntimeEnvironment.getApplication())
        // The child's 900px minimum is above the 400 limit, so any cap shows in the result.
        layout.addView(View(layout.context).apply { minimumHeight = 900 })
        layout.inflateWithMaxWidth(limit, android.R.layout.simple_list_item_1)
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), heightSpec)
        return layout.measuredHeight
    }

    @Test
    fun limitsTheHeightTheParentAllows() {
        assertEquals(400, measuredHeight(400, MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)))
        // Even with an unspecified spec, where the content could take 900, the height stops at
        // 400.
        assertEquals(400, measuredHeight(400, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)))
        // A limit of 0 applies no cap, so the exact 1000 from the parent stands.
        assertEquals(1000, measuredHeight(0, MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)))
    }
}
