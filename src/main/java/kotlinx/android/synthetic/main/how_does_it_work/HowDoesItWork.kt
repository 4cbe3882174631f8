/*
 * Finds the how-it-works screen's toolbar title, its back, positive and skip buttons, read-more
 * text and app icon in the activity by id, searching again on every access.
 */
package kotlinx.android.synthetic.main.how_does_it_work

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.app.tgtg.R

val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.btnPositive: Button get() = findViewById(R.id.btnPositive)
val Activity.skipButton: Button get() = findViewById(R.id.skipButton)
val Activity.btnBack: ImageView get() = findViewById(R.id.btnBack)
val Activity.readMoreText: TextView get() = findViewById(R.id.readMoreText)
val Activity.appIconImage: ImageView get() = findViewById(R.id.appIconImage)
