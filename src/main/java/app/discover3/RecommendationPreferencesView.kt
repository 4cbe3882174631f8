/*
 * Discover card for recommendation preferences. The constructor inflates the layout, looks up each
 * required child by id and builds a RecommendationBinding from them, throwing if any child is
 * missing. setDiscoverRow stores a RecommendationPreferencesRow and attaches a click listener to
 * the card root.
 */
package app.discover3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecommendationBinding
import app.discover.rows.DiscoverRow
import app.discover.rows.RecommendationPreferencesRow
import app.landing.BackArrowClickListener
import com.app.tgtg.R
import androidx.viewbinding.ViewBindings

@Suppress("unused")
class RecommendationPreferencesView : DiscoverRowView {

    companion object { const val UNSET = 0 }

    constructor(context: Context) : super(context) {
        bindViews(context)
    }

    private var currentRow: DiscoverRow? = null
    /**
     * Throws until a RecommendationPreferencesRow has been bound.
     */
    val bucket: DiscoverRow
        get() = currentRow!!
    private var selfRemovalRunnable: Runnable? = null

    /**
     * Assigned in bindViews during construction, so it is set before any setDiscoverRow call.
     */
    lateinit var binding: RecommendationBinding

    private fun bindViews(context: Context) {
        // Inflated with attachToRoot false and then added by hand, so view is the layout's own
        // root, not this wrapper.
        val view = LayoutInflater.from(context).inflate(R.layout.discover_recommendation_preferences, this, false)
        addView(view)

        // The layout root must be a ConstraintLayout, or the cast throws. It is passed to the
        // binding twice, as root and as a named child.
        val rootView :ConstraintLayout? = view as ConstraintLayout?
        val btnEdit: Button? = ViewBindings.findChildViewById<View>(view, R.id.btnEdit) as Button?
        if (btnEdit == null) {
            // Each missing child throws a NullPointerException naming its resource, so a broken
            // layout fails at construction rather than on first use.
            val missingId = view.resources.getResourceName(R.id.btnEdit)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val icDonut :ImageView? = ViewBindings.findChildViewById<View>(view, R.id.icDonut) as ImageView?
        if (icDonut == null) {
            val missingId = view.resources.getResourceName(R.id.icDonut)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val title :TextView? = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView?
        if (title == null) {
            val missingId = view.resources.getResourceName(R.id.title)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val tvNoResults :TextView? = ViewBindings.findChildViewById<View>(view, R.id.tvNoResults) as TextView?
        if (tvNoResults == null) {
            val missingId = view.resources.getResourceName(R.id.tvNoResults)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val tvNoResultsDescription :TextView? = ViewBindings.findChildViewById<View>(view, R.id.tvNoResultsDescription) as TextView?
        if (tvNoResultsDescription == null) {
            val missingId = view.resources.getResourceName(R.id.tvNoResultsDescription)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // rootView is the inflated view itself, so the !! only narrows the nullable type.
        val binding = RecommendationBinding(rootView!!, btnEdit, icDonut, rootView, title, tvNoResults, tvNoResultsDescription)
        this.binding = binding
        layoutParams = RecyclerView.LayoutParams(-1, -2)
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // Other row types are ignored, leaving any earlier row and click listener in place.
        if (discoverRow !is RecommendationPreferencesRow) return
        this.currentRow = discoverRow

        // The whole card root is the click target.
        this.binding.root.setOnClickListener(BackArrowClickListener(this, 4))
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

}
