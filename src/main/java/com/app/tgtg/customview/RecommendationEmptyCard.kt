/*
 * Builds an empty-state card by inflating a layout into itself, checking that five required child
 * views exist, wrapping them in an ActionBinding and routing the edit button's clicks. The
 * constructor must finish this setup before binding is read. onEditRecommendation may be assigned
 * at any time, since it is read only when a click arrives.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ActionBinding
import app.rating.RecommendationEmptyClickListener
import com.app.tgtg.R

class RecommendationEmptyCard : ConstraintLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        val layoutInflater = LayoutInflater.from(this.context)
        val rootView =
            layoutInflater.inflate(R.layout.recommendation_empty_card, this, false)
        addView(rootView)

        val button: Button? = rootView.findViewById(R.id.btnEdit)
        val icDonut: ImageView? = rootView.findViewById(R.id.icDonut)
        val title: TextView? = rootView.findViewById(R.id.title)
        val tvNoResults: TextView? = rootView.findViewById(R.id.tvNoResults)
        val tvNoResultsDescription: TextView? = rootView.findViewById(R.id.tvNoResultsDescription)

        if (button == null || icDonut == null || title == null || tvNoResults == null || tvNoResultsDescription == null) {
            // When several views are missing, only the first in this order is reported; for
            // example, a missing button is named ahead of a missing title.
            val missingId = when {
                button == null -> R.id.btnEdit
                icDonut == null -> R.id.icDonut
                title == null -> R.id.title
                tvNoResults == null -> R.id.tvNoResults
                else -> R.id.tvNoResultsDescription
            }
            throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
            )
        }

        // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
        binding = ActionBinding(
            rootView as ConstraintLayout,
            button,
            icDonut,
            title,
            tvNoResults,
            tvNoResultsDescription
        )

        // The click goes to onEditRecommendation when the host set it, else to the shared listener.
        binding.button.setOnClickListener {
            onEditRecommendation?.invoke() ?: RecommendationEmptyClickListener.onClick(it)
        }
    }

    var onEditRecommendation: (() -> Unit)? = null

    lateinit var binding: ActionBinding

    companion object {
        const val INITIAL_VALUE = 0
    }
}
