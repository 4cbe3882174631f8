package util

import app.util.getAdjustedTimeMillis
import app.util.parseUtcMillis

/** Milliseconds from now until this UTC time; negative once it has passed. */
fun String?.millisUntil(): Long = parseUtcMillis(this) - getAdjustedTimeMillis()

/** The search radius as the item list request takes it, in kilometres. */
fun toRequestRadius(radius: Double): Double = radius
