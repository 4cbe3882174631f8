/*
 * Finds the trivia screen's toolbar parts, title, question, description, content image, and answer
 * and positive buttons in the activity by id, searching on each access.
 */
package kotlinx.android.synthetic.main.trivia

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

val Activity.answerBtn: Button get() = findViewById(R.id.answerBtn)
val Activity.btnBack: ImageView get() = findViewById(R.id.btnBack)
val Activity.btnPositive: Button get() = findViewById(R.id.btnPositive)
val Activity.contentImage: ImageView get() = findViewById(R.id.contentImage)
val Activity.questionBlock: TextView get() = findViewById(R.id.questionBlock)
val Activity.toolbarBackground: ImageView get() = findViewById(R.id.toolbarBackground)
val Activity.triviaTitle: TextView get() = findViewById(R.id.triviaTitle)
/**
 * description and toolbarTitle share their names with Activity getters in other packages, so
 * importing both by name makes them ambiguous.
 */
val Activity.description: TextView get() = findViewById(R.id.description)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
