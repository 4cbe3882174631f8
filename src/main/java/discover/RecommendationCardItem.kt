/*
 * Describes the recommendation card in the Discover list. FastAdapter takes its type id and layout
 * and wraps the inflated view in RecommendationCardHolder. bindView then sets the selection state
 * and the description, and hands the same holder to OpenRecommendationClick, which later reads the
 * hosting activity from the holder's view.
 */
package discover

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setOnClick
import com.app.tgtg.R
import com.mikepenz.fastadapter.items.AbstractItem

class RecommendationCardItem(val descriptionRes: Int) : AbstractItem<RecommendationCardItem, RecyclerView.ViewHolder>() {
    override fun getType(): Int {
        return R.id.discover_recommendation_browsable_bucket
    }

    // Layout resource of this item
    override fun getLayoutRes(): Int {
        return R.layout.discover_browsable_bucket_recommendation_card
    }

    // Creates the view holder for this item
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return RecommendationCardHolder(view)
    }

    // Binds the description and the edit button to the holder
    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val recommendationCardHolder = holder as RecommendationCardHolder
        // Copies the adapter's selection flag onto the root view on every bind.
        recommendationCardHolder.view.isSelected = isSelected
        recommendationCardHolder.view.findViewById<TextView>(R.id.description).setText(descriptionRes)
        val button = recommendationCardHolder.view.findViewById<View>(R.id.btnEdit) as Button
        // Each bind creates a new OpenRecommendationClick tied to this holder. The cast to Button
        // fails if btnEdit is any other view type.
        button.setOnClick(OpenRecommendationClick(recommendationCardHolder))
    }

    class RecommendationCardHolder(val view: View) : RecyclerView.ViewHolder(view)
}
