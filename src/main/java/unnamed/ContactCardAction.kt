package unnamed

import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/** The "go to contact" row of a chat's details: opens the address book card of the contact [uri]. */
class ContactCardAction(@JvmField val uri: URI?) : DialogManager.OverlayTileProvider() {

    override fun getActionTitle(fragment: Fragment, setting: BaseSetting): String? =
        fragment.getString(R.string.k4_go_to_contact_card)

    override fun submitRequest(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        val contact = ContactUtils.findContactByUri(uri)
        if (contact == null) {
            AppLog.warn("ContactCardAction", "submitRequest", "no contact for $uri")
            return
        }
        ContactUtils.openContact(context, contact)
    }
}
