package unnamed

import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Gets the contacts most called or messaged (from the history) and, while nothing is typed,
 * shows them under the dialer of [fragment]: each with the number used and its address book name.
 */
class MostUsedContactsLoader(private val fragment: CallsDialerFragment) : HistoryAPI.MostUsedContactsCallback {

    override fun onMostUsedContacts(contacts: List<URI>) {
        val rows = contacts.map { uri ->
            val number = uri.username ?: uri.toString()
            DialerContactsAdapter.Item(ChatPeerUtils.getDisplayName(uri), PhoneNumber(number, 0, null))
        }
        Handler(Looper.getMainLooper()).post {
            val adapter = fragment.contactsAdapter ?: return@post
            if (!ActivityStateChecker.isFragmentValid(fragment) || !adapter.criteria.isEmpty()) {
                return@post
            }
            adapter.setRows(rows)
        }
    }
}
