/*
 * Handles avatar taps by an action code. Code 2 opens the full-size photo screen for the contact
 * of a ContactProfileFragment. Any other code is only logged.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Click on an avatar, selected by [action]: 2 shows the contact's photo of the contact profile
 * full size (ProfileImagePreviewActivity).
 */
class AvatarClickListener(private val target: Any, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            2 -> {
                // For action 2, target must be a ContactProfileFragment, or this cast throws.
                val fragment = target as ContactProfileFragment
                // A tap before the contact is loaded does nothing.
                val contact = fragment.contact ?: return
                val intent = Intent().setClassName(fragment.requireContext(), "com.ixvano.android.msg.contacts.profile.ui.ProfileImagePreviewActivity")
                    .putExtra("com.ixvano.android.msg.intent.extra.CONTACT_ID", contact.id)
                ActivityUtils.tryStartActivity(fragment, intent)
            }
            else -> AppLog.warning("AvatarClickListener", "onClick", "Unknown action $action for $target")
        }
    }
}
