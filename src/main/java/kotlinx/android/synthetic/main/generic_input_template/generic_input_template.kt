/*
 * Finds the single-field input screen's toolbar back button and title, description, text field,
 * error text and continue button in the activity by id. Every access runs a fresh lookup.
 */
package kotlinx.android.synthetic.main.generic_input_template

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.app.tgtg.R

val Activity.btnContinue: Button get() = findViewById(R.id.btnContinue)
val Activity.description: TextView get() = findViewById(R.id.description)
val Activity.ivToolbarBack: ImageButton get() = findViewById(R.id.ivToolbarBack)
val Activity.textField: EditText get() = findViewById(R.id.textField)
val Activity.tvError: TextView get() = findViewById(R.id.tvError)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
