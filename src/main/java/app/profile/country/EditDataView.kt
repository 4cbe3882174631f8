/*
 * Builds a profile edit screen that holds one text field, an optional dial code field and a
 * country list, and that acts as the EditCountryView a presenter drives. Clicks and the keyboard's
 * editor action go to the presenter through the nullable presenter field, so they do nothing until
 * setPresenter has run. A watcher on both fields compares the current input with the baselines
 * stored by setInitialText and setEnteredText, and shows the action button only while the
 * presenter reports a change. CountryAdapter keeps its own selected ISO and compares it with the
 * one passed to showCountries.
 */
package app.profile.country

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.rating.ConfirmPopupBuilder
import app.ui.ViewClickWrapper
import app.util.EditableTextWatcher
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.customview.MenuItemView
import com.app.tgtg.model.remote.Country

class EditDataView(context: Context) : ConstraintLayout(context), EditCountryView  {

    @JvmField var presenter: EditCountryPresenterContract? = null
    /**
     * Baseline text for the change check; setInitialText sets it before filling the field.
     */
    private var initialText = ""
    /**
     * Baseline dial code, always starting with "+" because setEnteredText adds it when missing.
     */
    private var dialCode = ""
    /**
     * Set only by showCountries; a country tap shows the action button only when its ISO differs
     * from this value.
     */
    @JvmField var selectedCountryIso = ""
    var countryAdapter: CountryAdapter? = null
    /**
     * Construction throws ClassCastException when the context is not an EditDataActivity.
     */
    val activity: EditDataActivity = context as EditDataActivity

    init {
        inflate(activity, R.layout.edit_data_view, this)

        findViewById<ImageView>(R.id.ivClear).setOnClickListener(ViewClickWrapper {
            findViewById<EditText>(R.id.etTextField).setText("")
        })
        findViewById<ImageButton>(R.id.ibAction).setOnClickListener(ViewClickWrapper {
            presenter?.onSaveClicked()
        })
        // Sends the tap to the presenter's onBackPressed; EditPhonePresenter overrides it to blank
        // the stored phone number and dial code and send them.
        findViewById<MenuItemView>(R.id.miRemovePhoneNumber).setOnClickListener(ViewClickWrapper {
            presenter?.onBackPressed()
        })
        // Unlike the other buttons, this one goes straight to the activity and skips the
        // presenter.
        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClickListener {
            activity.onBackPressed()
        }
        findViewById<EditText>(R.id.etTextField).setOnEditorActionListener { _, _, _ ->
            presenter?.onSaveClicked()
            // Returning true consumes the editor action, so the keyboard's default handling does
            // not run after the save.
            true
        }

        // Shows the action button only while the input differs from the original values
        val textWatcher = EditableTextWatcher {
            // Reruns on every change to either field, so hiding the action button depends on the
            // presenter's check of both the text and the dial code against the values stored by
            // setInitialText and setEnteredText.
            val changed = presenter?.validateInput(getEnteredText(), initialText, getDialCode(), dialCode) == true
            findViewById<ImageButton>(R.id.ibAction).visibility = if (changed) View.VISIBLE else View.GONE
        }

        findViewById<EditText>(R.id.etTextField).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etTextFieldDialCode).addTextChangedListener(textWatcher)

        // Starts hidden; the watcher shows it after the first edit that the presenter counts as a
        // change.
        findViewById<ImageButton>(R.id.ibAction).visibility = View.GONE
    }

    fun clearInputFocus() {
        findViewById<EditText>(R.id.etTextField).clearFocus()
        // The root view is made focusable in touch mode, so requestFocus can move focus away from
        // the text field.
        rootView.isFocusableInTouchMode = true
        rootView.isFocusable = true
        rootView.requestFocus()
    }

    override fun showSaveButton() {
        // Empties the text field and fires the watcher, which re-evaluates the action button.
        findViewById<EditText>(R.id.etTextField).setText("")
    }

    override fun getDialCode(): String =
        findViewById<EditText>(R.id.etTextFieldDialCode).text?.toString() ?: ""

    /**
     * Throws if showCountries has not run yet or the adapter's selection is null.
     */
    override fun getSelectedCountryIso(): String = countryAdapter!!.selectedIso!!

    override fun getEnteredText(): String = findViewById<EditText>(R.id.etTextField).text?.toString() ?: ""

    override fun clearInput() {
        // Disables both fields; dismissDialog enables them again.
        findViewById<EditText>(R.id.etTextField).isEnabled = false
        findViewById<EditText>(R.id.etTextFieldDialCode).isEnabled = false
    }

    override fun clearError() {

        // Shows a confirm popup with the verify-email title, message and button text; the context
        // must be an Activity.
        val globalDialogBuilder = ConfirmPopupBuilder(context as Activity)
        globalDialogBuilder.setTitle(R.string.profile_verify_email_popup_title)
        globalDialogBuilder.setMessage(R.string.profile_verify_email_popup_description)
        globalDialogBuilder.setPositiveText( R.string.profile_verify_email_popup_btn_text)
        globalDialogBuilder.show()
    }

    override fun closeScreen() {
        // Skipped once the activity is finishing or destroyed; otherwise result 1004 is set before
        // back navigation, so the caller receives it.
        if (!(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
            (context as Activity).setResult(1004)
            (context as Activity).onBackPressed()
        }
    }

    override fun showLoading() {
        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun hideLoading() {

        findViewById<ListView>(R.id.lvCountrySelector).visibility = View.VISIBLE

    }

    override fun showCountries(countries: java.util.ArrayList<Country>, selectedCountryIso: String) {

        // Becomes the baseline for later country taps; the new adapter starts with the same ISO
        // selected.
        this@EditDataView.selectedCountryIso = selectedCountryIso

        countryAdapter = CountryAdapter(context, countries, selectedCountryIso)

        findViewById<ListView>(R.id.lvCountrySelector).adapter = countryAdapter

    }

    override fun dismissDialog() {
        findViewById<EditText>(R.id.etTextField).isEnabled = true
        findViewById<EditText>(R.id.etTextFieldDialCode).isEnabled = true
    }

    override fun showCountryPicker() {
        findViewById<EditText>(R.id.etTextFieldDialCode).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCountryLabel).visibility = View.VISIBLE
    }

    /**
     * Hands the toolbar and the country list to the activity's setupToolbar.
     */
    override fun showEmptyState() = activity.setupToolbar(findViewById<View>(R.id.toolbar), findViewById<ListView>(R.id.lvCountrySelector))

    /**
     * Sets the dial code field to "+", which fires the watcher.
     */
    override fun showConfirmDialog()  = findViewById<EditText>(R.id.etTextFieldDialCode).setText("+")

    override fun showContent() { findViewById<ConstraintLayout>(R.id.clTextInput).visibility = View.GONE }

    override fun hideContent() { findViewById<MenuItemView>(R.id.miRemovePhoneNumber).visibility = View.VISIBLE }

    override fun hideKeyboard() = app.util.DimensionUtils.hideKeyboard(activity)

    override fun setError(errorMessage: Int ){
        findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvError).setText(errorMessage)
    }

    override fun setEnteredText(dialCode: String) {
        // Adds "+" only when missing: "45" becomes "+45", and "+45" stays the same; the baseline
        // is stored before setText, so the watcher sees no dial-code change.
        val code = if (dialCode.startsWith("+")) dialCode else "+$dialCode"
        this@EditDataView.dialCode = code
        findViewById<EditText>(R.id.etTextFieldDialCode).setText(code)
    }

    override fun setTextFieldLabel(label: Int) = findViewById<TextView>(R.id.tvTextFieldLabel).setText(label)

    override fun setTextFieldType(type: Int)  { findViewById<EditText>(R.id.etTextField).also{

        it.inputType = type
   }
    }

    override fun setTitle(title: Int) =  findViewById<TextView>(R.id.tvToolbarTitle).setText(title)

    override fun showError() {

        findViewById<LinearLayout>(R.id.verifyEmailLayout).visibility = View.VISIBLE



        // Each call binds the button to the presenter's onCountryPickerClicked; in
        // EditEmailPresenter that resends the welcome email.
        findViewById<Button>(R.id.verifyEmailBtn).setOnClick {

            presenter?.onCountryPickerClicked()
        }

    }

    override fun setInitialText(text: String) {
        // The baseline is stored before setText, so the watcher's check runs against the new
        // baseline; the cursor is then placed after the last character.
        initialText = text
        findViewById<EditText>(R.id.etTextField).apply {
            setText(text)
            setSelection(text.length)
        }
    }

    override fun showMessage(message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun getPresenter(): EditCountryPresenterContract? = presenter

    override fun setPresenter(presenter: EditCountryPresenterContract) {
        this.presenter = presenter
    }

    companion object {
        /**
         * Passed as the item layout id to ArrayAdapter; getView inflates item_country itself, so
         * it does not use this id.
         */
        const val NONE = 0
    }

    inner class CountryAdapter(context: Context,
                               @JvmField val countries: java.util.ArrayList<Country>,
                               @JvmField var selectedIso: String?) : ArrayAdapter<Country>(context, NONE, countries) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            var view = convertView

            if (view == null) {
                // Inflates a new row only when there is no recycled view to reuse.
                view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false)
            }

            val country = countries[position]

            // The listener is set again on every bind, so a recycled row always uses its current
            // position.
            view!!.setOnClickListener(
                ViewClickWrapper {
                    selectedIso = countries[position].iso
                    // Redraws every row so the styling follows the new selection; the list is then
                    // hidden. For example, with a baseline of "DK", tapping "SE" shows the action
                    // button and tapping "DK" hides it.
                    notifyDataSetChanged()
                    this@EditDataView.findViewById<ListView>(R.id.lvCountrySelector).visibility = View.GONE
                    // A country other than the user's own can be saved.
                    this@EditDataView.findViewById<ImageButton>(R.id.ibAction).visibility =
                        if (selectedIso != this@EditDataView.selectedCountryIso) View.VISIBLE else View.GONE
                }
            )

            view.findViewById<TextView>(R.id.tvCountry).run {
                text = country.displayName
                // The selected row gets the bold green style, and every other row gets the medium
                // black style.
                TextViewCompat.setTextAppearance(
                    this,
                    if (country.iso == selectedIso) R.style.body_bold_green else R.style.body_medium_black
                )
            }
            view.findViewById<TextView>(R.id.tvCountry).text = country.displayName

            return view
        }
    }
}
