package unnamed

import androidx.appcompat.app.AlertDialog
import com.dortatra.wcl.URI
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager

/**
 * Blocking of contacts: whether a contact is blocked (any of its numbers), blocking or
 * unblocking all of them, and asking the user to unblock an address before acting on it.
 */
object BlockHelper {

    private fun manager(): BlackListManagerImpl = BlackListManager.getInstance() as BlackListManagerImpl

    private fun urisOf(contact: Contact?): List<URI> =
        contact?.phoneNumbers?.mapNotNull { ContactAddressResolver.resolve(it) } ?: emptyList()

    /** Whether any number of [contact] is blocked. */
    @JvmStatic
    fun isBlocked(contact: Contact?): Boolean = urisOf(contact).any { manager().isBlocked(it) }

    /**
     * Unblocks [contact] when blocked, blocks it otherwise; returns whether a change was asked
     * (false for a contact without numbers).
     */
    @JvmStatic
    fun toggleBlock(contact: Contact?): Boolean {
        val uris = urisOf(contact)
        if (uris.isEmpty()) return false
        val blocked = isBlocked(contact)
        for (uri in uris) {
            if (blocked) manager().unblock(null, uri) else manager().block(null, uri)
        }
        return true
    }

    /**
     * Asks the user whether to unblock [uri]; when confirmed it is unblocked and [callback] is
     * told the result (which then carries out the action that needed it).
     */
    @JvmStatic
    fun showUnblockDialog(callback: BlackListOperationCallback, uri: URI) {
        val activity = BaseActivity.currentActivity
        if (activity == null || activity.isFinishing) {
            AppLog.warning("BlockHelper", "showUnblockDialog", "No screen to ask on")
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.unblock_dialog_title)
            .setMessage(R.string.unblock_dialog_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.unblock_dialog_confirm) { _, _ -> manager().unblock(callback, uri) }
            .show()
    }
}
