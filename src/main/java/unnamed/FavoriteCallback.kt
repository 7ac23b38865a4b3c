package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Ends a change of a contact's favorite mark from the contact profile: the mark and its menu
 * item follow the result.
 */
class FavoriteCallback(private val fragment: ContactProfileFragment) : ContactFlagCallback {

    override fun onResult(flagged: Boolean, success: Boolean) {
        fragment.runOnUiThread(Runnable {
            fragment.favoriteRequested = false
            val contact = fragment.contact ?: return@Runnable
            if (success) contact.starred = flagged
            fragment.updateFavoriteMenu()
        })
    }
}
