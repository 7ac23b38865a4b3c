package unnamed

import android.location.Location

/**
 * The profile editing screen as told by its helpers: the location being fetched (or why it
 * cannot be) and its own presence changing or being saved.
 */
interface ProfileCallbacks {

    /** Location permission is needed to fetch the location. */
    fun onPermissionRequired()

    /** The location providers are off. */
    fun onLocationServicesOff()

    /** The user is to be asked to turn location on. */
    fun showLocationSettingsPrompt()

    /** The address of the location could not be found. */
    fun onAddressUnavailable()

    /** The device's location was fetched. */
    fun onLocationChanged(location: Location)

    /** The user's own presence changed. */
    fun onPresenceChanged()

    /** The user's own presence was saved. */
    fun onProfileSaved()

    /** The profile was cleared. */
    fun onCleared()

    /** Whether the screen has a row for the availability status; false by default. */
    fun hasStatusRow(): Boolean = false

    /** The status text changed to [text]; nothing by default. */
    fun onStatusChanged(text: String) {}
}
