/*
 * Finds the order rating section's widgets under the given view by id. These are five star images,
 * the helper text, the titles, the would-buy-again choices, and the submit and negative buttons.
 * Each getter searches the view tree afresh, so reading one repeatedly repeats the search.
 */
package kotlinx.android.synthetic.main.order_rating_module_view.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout order_rating_module_view that the synthetic-views compiler plugin used to generate.

val View.btnNegative: android.widget.Button get() = findViewById(R.id.btnNegative)
val View.btnSubmit: android.widget.Button get() = findViewById(R.id.btnSubmit)
val View.contentLayout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.contentLayout)
val View.ratingHelperText: android.widget.TextView get() = findViewById(R.id.ratingHelperText)
/**
 * The star getters are declared in alphabetical order, not star order.
 */
val View.starFive: android.widget.ImageView get() = findViewById(R.id.starFive)
val View.starFour: android.widget.ImageView get() = findViewById(R.id.starFour)
val View.starOne: android.widget.ImageView get() = findViewById(R.id.starOne)
val View.starThree: android.widget.ImageView get() = findViewById(R.id.starThree)
val View.starTwo: android.widget.ImageView get() = findViewById(R.id.starTwo)
val View.title: android.widget.TextView get() = findViewById(R.id.title)
val View.titlePost: android.widget.TextView get() = findViewById(R.id.titlePost)
/**
 * The would-buy-again group consists of its layout, icon and titles plus a positive and a negative
 * choice, both typed as TextView.
 */
val View.wouldBuyAgainIcon: android.widget.ImageView get() = findViewById(R.id.wouldBuyAgainIcon)
val View.wouldBuyAgainLayout: android.widget.RelativeLayout get() = findViewById(R.id.wouldBuyAgainLayout)
val View.wouldBuyAgainNegativeBtn: android.widget.TextView get() = findViewById(R.id.wouldBuyAgainNegativeBtn)
val View.wouldBuyAgainPositiveBtn: android.widget.TextView get() = findViewById(R.id.wouldBuyAgainPositiveBtn)
val View.wouldBuyAgainTitle: android.widget.TextView get() = findViewById(R.id.wouldBuyAgainTitle)
val View.wouldBuyAgainTitlePost: android.widget.TextView get() = findViewById(R.id.wouldBuyAgainTitlePost)
