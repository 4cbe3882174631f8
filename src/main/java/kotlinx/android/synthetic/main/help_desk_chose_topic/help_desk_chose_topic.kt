/*
 * Finds the topic-choice screen's toolbar back button and title and its join, order and
 * something-else layouts in the activity by id. Each access looks them up again.
 */
package kotlinx.android.synthetic.main.help_desk_chose_topic

import android.app.Activity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

val Activity.ivToolbarBack: ImageButton get() = findViewById(R.id.ivToolbarBack)
val Activity.layoutJoin: LinearLayout get() = findViewById(R.id.layoutJoin)
val Activity.myOrderLayout: LinearLayout get() = findViewById(R.id.myOrderLayout)
val Activity.somethingElseLayout: LinearLayout get() = findViewById(R.id.somethingElseLayout)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
