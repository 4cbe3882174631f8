package app.profile.country

import android.util.Log
import app.data.local.UserDataManager
import app.util.DimensionUtils
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class EditDataPresenter(
    val view: EditCountryView,
    val model: CountryDataSource,
    val scope: CoroutineScope
) : EditCountryPresenterContract {

    override fun onViewCreated() {
        view.showConfirmDialog()
        view.showSaveButton()
    }

    override fun onCountryPickerClicked() {
        // do nothing
    }

    /**
     * @param enteredText The text typed into the input field.
     * @param originalText The value the field held when editing began.
     * @param newDialCode The dial code currently selected by the user.
     * @param originalDialCode The dial code associated with the user when editing first began.
     * @return `true` if the entered text is not blank and differs from the original text, `false` otherwise
     */
    override fun validateInput(
        enteredText: String,
        originalText: String,
        newDialCode: String,
        originalDialCode: String
    ): Boolean {
        // Dial codes are accepted but ignored, so changing only the dial code does not count as
        // valid input.
        return !DimensionUtils.isBlank(enteredText) && enteredText != originalText
    }


    fun sendUserDataToServer(onSuccess: Runnable) {
        // Input is cleared before the request starts, so it is gone even if the request fails.
        view.clearInput()
        scope.launch {
            try {
                // The model's server copy replaces the local user only when the whole chain
                // succeeds.
                val userData = model.getUserData()
                UserDataManager.setUser(userData)
                view.closeScreen()
            } catch (t: Throwable) {
                view.showMessage(R.string.generic_err_undefined_error)
                onSuccess.run()
                Log.d("EditDataPresenter", t.cause.toString() + ": ")
            }
        }
        // Runs right after launching, without waiting for the coroutine, so the dialog closes
        // before the result arrives.
        view.dismissDialog()
    }

    override fun onBackPressed() {
    }
}
