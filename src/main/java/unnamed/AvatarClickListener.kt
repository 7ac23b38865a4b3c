package unnamed

import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Click on an avatar, selected by [action]: 2 shows the contact's photo of the contact profile
 * full size (in the photo viewer).
 */
class AvatarClickListener(private val target: Any, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            2 -> {
                val fragment = target as ContactProfileFragment
                val contact = fragment.contact ?: return
                val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id)
                val photoUri = android.net.Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO)
                val intent = Intent(Intent.ACTION_VIEW).setDataAndType(photoUri, "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                ActivityUtils.tryStartActivity(fragment, intent)
            }
            else -> Logger3.warning("AvatarClickListener", "onClick", "Unknown action $action for $target")
        }
    }
}
