/*
 * Runs the order repository's redeemOrders as a WorkManager job and turns its boolean result into
 * success, failure or retry.
 */
package com.app.tgtg.tasks

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.orderview.OrderRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class RedeemWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        var isSuccessfull = true
        // runBlocking waits for its launched child to finish, so isSuccessfull already holds the
        // repository result when the when below reads it.
        runBlocking {
            launch {
                val repository = OrderRepository(applicationContext)
                val result = repository.redeemOrders()
                isSuccessfull = result
            }
        }

        return when {
            isSuccessfull -> {
                Result.success()
            }
            // A failed run gives up once RetryConfig.maxAttempts exceeds 10; otherwise WorkManager
            // retries it.
            RetryConfig.maxAttempts > 10 -> {
                // Abort
                Result.failure()
            }
            else -> {
                Result.retry()
            }
        }
    }
}
