package userdata

/** Holds the name of the user's current location once a reverse lookup has found it. */
class CurrentLocationStore {
    @JvmField
    var locationName: String? = null

    companion object
}
