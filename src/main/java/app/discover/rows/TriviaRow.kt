/*
 * Discover row for the trivia layout, holding a Trivia and an expanded flag.
 */
package app.discover.rows

import com.app.tgtg.R
import com.app.tgtg.model.remote.trivia.Trivia

class TriviaRow(val trivia: Trivia, val expanded: Boolean) : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_trivia
}
