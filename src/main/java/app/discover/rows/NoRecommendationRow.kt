/*
 * Discover row that supplies the no-recommendation layout as its layout file.
 */
package app.discover.rows

import com.app.tgtg.R

class NoRecommendationRow() : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_no_recommendation

}
