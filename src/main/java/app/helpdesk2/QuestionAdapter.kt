/*
 * RecyclerView adapter that shows each HelpDeskQuestion as one row with its label text.
 * onCreateViewHolder inflates a row, and its holder keeps the question TextView. onBindViewHolder
 * fills that text and sets a new click listener tied to the bound position, so taps reach the
 * ChooseQuestionActivity listener.
 */
package app.helpdesk2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.model.HelpDeskQuestion
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity

class QuestionAdapter(

        val questions: ArrayList<HelpDeskQuestion>,
        val context: Context,
        val listener: ChooseQuestionActivity.OnItemClickListener

) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        init {
            view.findViewById<ConstraintLayout>(R.id.rootView)
        }

        val titleView = view.findViewById<TextView>(R.id.tvQuestion)

        override fun onClick(view: View) {
            listener.onItemClick(adapterPosition)
        }
    }

    override fun getItemCount(): Int = questions.size

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        // labelRes is a string resource id, resolved through the adapter's context each time a row
        // is bound.
        holder.titleView.text = context.getString(questions[position].labelRes)
        holder.itemView.setOnClickListener(PositionClickListener(this, position))
    }

    override fun  onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): QuestionViewHolder {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row gets its layout params.
        val itemView: View = LayoutInflater.from(parent.context)
                .inflate(
                        R.layout.help_desk_chose_question_item,
                        parent,
                        false
                )
        return QuestionViewHolder(itemView)
    }
}
