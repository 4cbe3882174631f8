/*
 * Checks one order in the background when the scheduler starts this job. The order id comes from
 * the job extras, and a coroutine asks the order repository to check that order. Any error is
 * recorded and logged, and the job is then marked finished without a reschedule whether the check
 * succeeded or threw.
 */
package com.app.tgtg.tasks

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log
import app.orderview.OrderRepository
import app.util.recordException
import app.util.isEmptyOrNull
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CheckIfUnredeemedJob : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        val orderId = params?.extras?.getString("ORDER_ID")
        if (!orderId.isEmptyOrNull()) {
            GlobalScope.launch {
                try {
                    val repository = OrderRepository(this@CheckIfUnredeemedJob)
                    repository.checkIfUnredeemed(orderId!!)
                } catch (e: Throwable) {
                    e.recordException()
                    Log.d("Util","${e.cause}: ")
                }
                jobFinished(params, false)
            }
        }
        // True while the launched check runs: the job holds its wake lock until jobFinished.
        return !orderId.isEmptyOrNull()
    }

    /**
     * Returning true asks the scheduler to reschedule the job if it is stopped before jobFinished
     * is called.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
      return true
    }
}
