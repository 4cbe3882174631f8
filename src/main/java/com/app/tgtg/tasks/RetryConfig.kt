/*
 * One process-wide counter; @Volatile makes each write visible to other threads.
 */
package com.app.tgtg.tasks

/**
 * Counts the failed runs of the offline redemption sync since its last success.
 */
object RetryConfig {
    @Volatile
    var maxAttempts = 0
}
