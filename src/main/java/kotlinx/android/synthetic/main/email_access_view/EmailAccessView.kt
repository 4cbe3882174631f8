/*
 * Finds the email sign-up screen's back button, sign-up button, mail consent checkbox, email field
 * and loading view in the activity by id, searching on every access.
 */
package kotlinx.android.synthetic.main.email_access_view

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

val Activity.btnBack: ImageView get() = findViewById(R.id.btnBack)
val Activity.btnSignup: Button get() = findViewById(R.id.btnSignup)
val Activity.cbMailConsent: CheckBox get() = findViewById(R.id.cbMailConsent)
val Activity.emailInput: EditText get() = findViewById(R.id.emailInput)
val Activity.loading: TGTGLoadingView get() = findViewById(R.id.loading)
