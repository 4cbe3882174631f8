/*
 * Actions the country edit view forwards to its presenter: creation, input validation, opening the
 * picker, saving and going back.
 */
package app.profile.country

import mvp.MvpPresenter

interface EditCountryPresenterContract : MvpPresenter {

    fun onViewCreated()

    fun validateInput(fName: String, lName: String, email: String, zipCodeStr: String): Boolean

    fun onCountryPickerClicked()

    fun onSaveClicked()

    fun onBackPressed()

}
