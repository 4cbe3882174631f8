package com.app.tgtg.services.user

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.ApiClient
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Polls the pending e-mail log-in (the "currentPollingId" setting) until the user confirms it
 * from the e-mail: the server answers 202 until then, then the log-in with its tokens.
 */
object AuthPolling {
    enum class State { IDLE, LOGGED_IN, FAILED }

    @JvmField
    val pollingState = MutableLiveData(State.IDLE)

    /** The e-mail address the pending log-in was asked for. */
    @JvmStatic
    var email: String? = null

    private var job: Job? = null

    @JvmStatic
    fun startPolling(context: Context) {
        stopPolling(context)
        job = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                delay(3000)
                val pollingId = AppSettings2.appsettings.getString("currentPollingId", null) ?: continue
                val response = try {
                    ApiClient.getInstance().service.authByPollingId(AuthByRequestPollingIdRequest(email, pollingId))
                } catch (e: Exception) {
                    continue
                }
                if (response.code() == 202) continue
                val login = response.body()
                if (response.isSuccessful && login != null) {
                    UserDataManager.setTokens(login.accessToken, login.refreshToken, login.accessTokenTtlSeconds)
                    UserDataManager.setUser(login.startupData.user)
                    UserDataManager.setUserSettings(login.startupData.userSettings)
                    pollingState.postValue(State.LOGGED_IN)
                } else {
                    pollingState.postValue(State.FAILED)
                }
                break
            }
        }
    }

    @JvmStatic
    fun stopPolling(context: Context) {
        job?.cancel()
        job = null
    }
}
