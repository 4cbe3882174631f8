/*
 * Declares the navigation actions the location picker can trigger, from opening settings screens
 * to leaving the picker.
 */
package app.locationpicker

interface LocationNavigator {
    fun openLocationSettings()
    fun openAppSettings()
    fun navigateToMain()
    fun finishWithResult()
    fun close()
}
