/*
 * Two constants for the picker's own-position entry. The name is a fixed English string, not a
 * string resource.
 */
package app.locationpicker

/**
 * Names of the entry that stands for the user's own position in the picker.
 */
object LocationPickerFragment {
    const val ID_FOR_LOCATION = "user_location"
    const val NAME_FOR_USER_LOCATION = "Your location"
}
