/*
 * Finds the question-choice screen's toolbar back button and title and its question list in the
 * activity by id, on every access.
 */
package kotlinx.android.synthetic.main.help_desk_chose_question

import android.app.Activity
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R

val Activity.ivToolbarBack: ImageButton get() = findViewById(R.id.ivToolbarBack)
val Activity.rvQuestions: RecyclerView get() = findViewById(R.id.rvQuestions)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
