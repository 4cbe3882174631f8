/*
 * Edits the user's name on the shared edit view, using the same flow as the other edit presenters.
 * Saving writes the entered name into the locally held user, with no format check, and calls
 * sendUserDataToServer with a lambda that restores the old name.
 */
package app.profile.country

import android.text.InputType
import app.data.local.UserDataManager
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope

class EditNamePresenter(
    view: EditCountryView,
    model: CountryDataSource,
    scope: CoroutineScope
) : EditDataPresenter(view, model, scope)  {

    init {
        (view as EditDataView).setPresenter(this)
    }

    override fun validateInput(enteredText: String, originalText: String, newDialCode: String, originalDialCode: String) : Boolean
    = enteredText != originalText

    override fun onSaveClicked() {
        val updatedName = view.getEnteredText()
        val oldName = UserDataManager.getUser().name
        // The value is written before sending; an empty name is also sent.
        UserDataManager.getUser().name = updatedName
        sendUserDataToServer {
            UserDataManager.getUser().name = oldName
        }
    }

    override fun start() {
        view.setTitle(R.string.profile_edit_name_title)
        view.setTextFieldLabel(R.string.profile_edit_name_label)
        view.setTextFieldType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        view.setInitialText(UserDataManager.getUser().name.orEmpty())
        view.hideKeyboard()
    }

}
