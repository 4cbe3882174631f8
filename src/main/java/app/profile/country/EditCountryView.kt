/*
 * View side of the country edit screen, driven by its presenter. It exposes the text field and the
 * country picker. It also shows loading, content, error, empty and message states, and it handles
 * dialogs, the keyboard and closing the screen.
 */
package app.profile.country

import androidx.annotation.StringRes
import com.app.tgtg.model.remote.Country
import mvp.MvpView

interface EditCountryView : MvpView<EditCountryPresenterContract> {

    fun setTextFieldLabel(@StringRes labelResId: Int)

    fun setTextFieldType(@StringRes typeResId: Int)

    fun setEnteredText(text: String)

    fun getEnteredText(): String?

    fun getSelectedCountryIso(): String?

    fun getDialCode(): String

    /**
     * enabledCountryIso is the user's current country, which EditCountryPresenter takes from
     * stored user data.
     */
    fun showCountries(countries: ArrayList<Country>, enabledCountryIso: String)

    fun setTitle(@StringRes titleResId: Int)

    fun showCountryPicker()

    fun showSaveButton()

    fun showLoading()

    fun hideLoading()

    fun showContent()

    fun hideContent()

    fun showError()

    fun setError(@StringRes errorMsgRes: Int)

    fun clearError()

    fun hideKeyboard()

    fun setInitialText(text: String)

    fun showConfirmDialog()

    fun dismissDialog()

    fun clearInput()

    fun showMessage(@StringRes msgRes: Int)

    fun closeScreen()

    fun showEmptyState()
}
