/*
 * Gives the current wall-clock time in whole seconds since the Unix epoch, with the milliseconds
 * cut off.
 */
package app.util

fun getUtcEpochSeconds(): Long = System.currentTimeMillis() / 1000
