package kotlinx.android.synthetic.main.generic_input_template

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderRedeemer

val Activity.btnContinue: Button get() = findViewById(R.id.btnContinue)
val Activity.collectionConfirmedLayout: LinearLayout get() = findViewById(R.id.collectionConfirmedLayout)
val Activity.description: TextView get() = findViewById(R.id.description)
val Activity.ivToolbarBack: ImageButton get() = findViewById(R.id.ivToolbarBack)
val Activity.orderRedeemer: OrderRedeemer get() = findViewById(R.id.orderRedeemer)
val Activity.progress: ProgressBar get() = findViewById(R.id.progress)
val Activity.searchField: EditText get() = findViewById(R.id.searchField)
val Activity.searchFieldError: TextView get() = findViewById(R.id.searchFieldError)
val Activity.textField: EditText get() = findViewById(R.id.textField)
val Activity.tvError: TextView get() = findViewById(R.id.tvError)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
