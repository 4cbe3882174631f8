/*
 * Edits the user's phone number and dial code on the shared edit view, with the dial code field
 * and country label shown. start fills in the stored number and code, falling back to the settings
 * suggestion. It also shows the remove item when a number exists. Saving and removing both write
 * to the locally held user before sendUserDataToServer, passing a lambda that restores both old
 * values.
 */
package app.profile.country

import android.text.InputType
import app.data.local.UserDataManager
import app.util.isEmpty
import app.util.isInvalidPhoneNumber
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope

class EditPhonePresenter(
    view: EditCountryView,
    model: CountryDataSource,
    scope: CoroutineScope
) : EditDataPresenter(view, model, scope)  {

    init {
        (view as EditDataView).setPresenter(this)
    }

    override fun validateInput(enteredText: String, originalText: String, newDialCode: String, originalDialCode: String): Boolean
     = !isEmpty(enteredText) && !isEmpty(newDialCode)
        && (enteredText != originalText || newDialCode != originalDialCode)


    override fun onSaveClicked() {

        // "45" becomes "+45"; the check uses "+45" followed by the number, and the stored code has
        // the "+" removed again, giving "45".
        val updatedDialCode = view.getDialCode().run{ if(startsWith("+")) this else "+" +this}
        val updatedPhoneNumber = view.getEnteredText()

        if (isInvalidPhoneNumber(updatedDialCode + updatedPhoneNumber)) {
            view.setError(R.string.profile_edit_phone_error_invalid_number)
        } else {

            val oldPhoneNumber = UserDataManager.getUser().phoneNumber
            val oldDialCode = UserDataManager.getUser().phoneCountryCode

            UserDataManager.getUser().phoneNumber = updatedPhoneNumber
            UserDataManager.getUser().phoneCountryCode = updatedDialCode.replace("+","")

            sendUserDataToServer {
                UserDataManager.getUser().phoneNumber = oldPhoneNumber
                UserDataManager.getUser().phoneCountryCode = oldDialCode
            }
        }
    }

    override fun onBackPressed() {

        val oldPhoneNumber = UserDataManager.getUser().phoneNumber
        val oldDialCode = UserDataManager.getUser().phoneCountryCode

        // Removing the number stores empty strings for both fields and sends them.
        UserDataManager.getUser().phoneNumber = ""
        UserDataManager.getUser().phoneCountryCode = ""

        sendUserDataToServer {
            UserDataManager.getUser().phoneNumber = oldPhoneNumber
            UserDataManager.getUser().phoneCountryCode = oldDialCode
        }
    }

    override fun start() {

        view.setTitle(R.string.profile_edit_phone_title)
        view.setTextFieldLabel(R.string.profile_edit_phone_header)
        view.setTextFieldType( InputType.TYPE_CLASS_PHONE)
        view.showCountryPicker()

        // Throws when the user has no phone number, since null is not accepted.
        val phoneNumber = UserDataManager.getUser().phoneNumber!!

        view.setInitialText(phoneNumber)

        if(!isEmpty(phoneNumber)) {
            view.hideContent()
            // A stored code takes priority over the suggestion; setEnteredText adds the "+" and
            // sets the dial-code baseline.
            val countryCodeValue = UserDataManager.getUser().phoneCountryCode ?:  UserDataManager.getUserSettings().phoneCountryCodeSuggestion!!
            view.setEnteredText(countryCodeValue)
        } else {
            val countryCodeSuggestionValue = UserDataManager.getUserSettings().phoneCountryCodeSuggestion!!

            view.setEnteredText(countryCodeSuggestionValue)
        }



        view.hideKeyboard()
    }

}
