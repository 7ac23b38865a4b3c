package unnamed

import android.view.View
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Click on a main action of the contact profile (action 0): with a default or single contact
 * point the action starts at once, with several the user picks one; a call asks how to call.
 */
class ContactActionCallback(private val action: Int, private val fragment: ContactProfileFragment, private val item: ContactActionItem) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                if (!item.enabled) return
                val forCall = item.type == ContactActionType.CALL
                val point = item.defaultContactPoint ?: item.contactPoints.singleOrNull()
                when {
                    point != null -> fragment.startAction(item.type, point, forCall)
                    item.contactPoints.isNotEmpty() -> fragment.showContactPointDialog(item, item.contactPoints, forCall)
                }
            }
            else -> AppLog.warning("ContactActionCallback", "onClick", "Unknown action $action")
        }
    }
}
