/*
 * Runs at most one polling loop, on the main thread, and publishes its progress through
 * pollingState for screens to observe. Each round needs email to be set and a polling id to be
 * stored as currentPollingId; if either is missing, the loop waits another round. A 200 answer
 * goes to UserService().login before SUCCESS is published, and both final states clear job so that
 * a later start begins afresh. stopPolling cancels the loop and resets the state to IDLE.
 */
package com.app.tgtg.services.user

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.ApiClient
import app.data.local.AppSettings2
import app.user.UserService
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Asks the server every few seconds whether the e-mailed log-in link for the stored
 * currentPollingId has been opened; a 200 answer logs the user in and ends the polling.
 */
object AuthPolling {
    enum class State { IDLE, POLLING, SUCCESS, FAILED }

    @JvmField
    val pollingState: MutableLiveData<State> = MutableLiveData(State.IDLE)

    /** The address the link was sent to; the server checks it with the polling id. */
    @JvmStatic
    var email: String? = null

    private var job: Job? = null

    @JvmStatic
    fun startPolling(context: Context) {
        // A start while the loop is running is ignored, so two loops never poll at once.
        if (job?.isActive == true) return
        // This sets the LiveData value directly, so startPolling and stopPolling must be called on
        // the main thread.
        pollingState.value = State.POLLING
        job = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                // The wait comes first, so the first request goes out 3 s after the start.
                delay(3000L)
                val pollingId = AppSettings2.appsettings.getString("currentPollingId", null) ?: continue
                val address = email ?: continue
                try {
                    if (ApiClient.instance == null) ApiClient.instance = ApiClient(true, true)
                    val response = ApiClient.instance!!.service.authByPollingId(AuthByRequestPollingIdRequest(address, pollingId))
                    // 202 means the link has not been opened yet.
                    if (response.code() == 200) {
                        UserService().login(response.body()!!)
                        pollingState.value = State.SUCCESS
                        job = null
                        return@launch
                    } else if (!response.isSuccessful) {
                        pollingState.value = State.FAILED
                        job = null
                        return@launch
                    }
                } catch (e: Exception) {
                    // A lost connection is retried on the next round.
                }
            }
        }
    }

    @JvmStatic
    fun stopPolling(context: Context) {
        job?.cancel()
        job = null
        pollingState.value = State.IDLE
    }
}
