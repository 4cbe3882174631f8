/*
 * Finds the shareable moment view's widgets under the given view by id. These are the close
 * button, the cards, the location picker overlay, two Lottie animations, the meal count and its
 * texts, the shadow marker, the shareable and split images, the panels and the sharing row. Each
 * access searches the tree again.
 */
package kotlinx.android.synthetic.main.shareable_moment_view.view

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayGoogle

val View.ibClose: ImageButton get() = findViewById(R.id.ibClose)
val View.cardView: CardView get() = findViewById(R.id.cardView)
val View.locationOverLayGoogle: LocationpickerOverlayGoogle get() = findViewById(R.id.locationOverLayGoogle)
/**
 * The two Lottie views, lottieArrow and lottieView, are found by separate ids and can be driven
 * independently.
 */
val View.lottieArrow: LottieAnimationView get() = findViewById(R.id.lottieArrow)
val View.lottieView: LottieAnimationView get() = findViewById(R.id.lottieView)
val View.numberOfMeals: TextView get() = findViewById(R.id.numberOfMeals)
val View.shadowMarker: ImageView get() = findViewById(R.id.shadowMarker)
val View.shareableImage: ImageView get() = findViewById(R.id.shareableImage)
val View.shareableImageCard: CardView get() = findViewById(R.id.shareableImageCard)
val View.sharingLayout: LinearLayout get() = findViewById(R.id.sharingLayout)
val View.sharingText: TextView get() = findViewById(R.id.sharingText)
/**
 * A LinearLayout rather than an ImageView, so it holds child views rather than a drawable.
 */
val View.splitImage: LinearLayout get() = findViewById(R.id.splitImage)
val View.topPanel: RelativeLayout get() = findViewById(R.id.topPanel)
val View.tvBottomText: TextView get() = findViewById(R.id.tvBottomText)
val View.tvTopText: TextView get() = findViewById(R.id.tvTopText)
val View.tvUnderNumberText: TextView get() = findViewById(R.id.tvUnderNumberText)
