/*
 * Discover row that supplies the recommendation-preferences layout as its layout file.
 */
package app.discover.rows

import com.app.tgtg.R

class RecommendationPreferencesRow() : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_recommendation_preferences

}
