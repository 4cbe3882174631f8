/*
 * Finds the help desk answer screen's question and answer texts, toolbar back button and title,
 * positive and follow buttons, and need-help layout in the activity by id, looking them up again
 * on each access.
 */
package kotlinx.android.synthetic.main.help_desk_answer

import android.app.Activity
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

val Activity.btnFollowOnInsta: Button get() = findViewById(R.id.btnFollowOnInsta)
val Activity.btnPositive: Button get() = findViewById(R.id.btnPositive)
val Activity.ivToolbarBack: ImageButton get() = findViewById(R.id.ivToolbarBack)
val Activity.layoutNeedHelp: LinearLayout get() = findViewById(R.id.layoutNeedHelp)
val Activity.tvAnswer: TextView get() = findViewById(R.id.tvAnswer)
val Activity.tvQuestion: TextView get() = findViewById(R.id.tvQuestion)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
