/*
 * ViewModel that holds the profile's user-data LiveData and supplies the toolbar title resource.
 */
package app.profile.actions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.app.tgtg.R
import com.app.tgtg.model.remote.UserData

class ProfileViewModel : ViewModel() {
    /**
     * Created on first access through UserDataFactory, so every getUserData call returns the same
     * LiveData instance.
     */
    private val userDataSource by lazy(UserDataFactory)

    fun getUserData(): MutableLiveData<UserData> = userDataSource

    fun getToolBarTitle(): Int = R.string.profile_toolbar_title

    object UserDataFactory : () -> MutableLiveData<UserData> {
        override fun invoke() = MutableLiveData<UserData>()
    }
}
