/*
 * ViewPager2 extensions that step one page at a time, staying in range.
 */
package util

import androidx.viewpager2.widget.ViewPager2

/** Scrolls to the page before the current one; on the first page nothing moves. */
fun ViewPager2.previousPage() {
    if (currentItem > 0) currentItem -= 1
}

/** Scrolls to the page after the current one; on the last page nothing moves. */
fun ViewPager2.nextPage() {
    // Without an adapter the count is 0, so the check fails and nothing moves.
    val count = adapter?.itemCount ?: 0
    if (currentItem < count - 1) currentItem += 1
}
