/*
 * Callback that receives each new radius value when it changes.
 */
package app.locationpicker

interface RadiusListener {
    fun onRadiusChanged(radius: Double)
}
