package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Gets the address of a contact's location, resolved for the contact profile, and shows it.
 */
class EventHandler(private val fragment: ContactProfileFragment) {

    /** The location was resolved to [locality] in [country] (either may be unknown). */
    fun onAddressResolved(locality: String?, country: String?) {
        fragment.runOnUiThread(Runnable {
            if (fragment.adapter != null) fragment.updateLocationAddress(locality, country)
        })
    }
}
