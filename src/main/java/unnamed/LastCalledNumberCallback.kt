package unnamed

import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.api.HistoryAPI

/**
 * Gets the last number called (the newest call of the history) and puts it in the digits of the
 * dialer, as the dialer's call button does when pressed with no number typed.
 */
class LastCalledNumberCallback(private val fragment: CallsDialerFragment) : HistoryAPI.ChatListLoadedCallback {

    override fun onChatListLoaded(chatList: List<HistoryChatListEntry>) {
        val uri = chatList.firstOrNull()?.uri ?: return
        val number = uri.username ?: return
        Handler(Looper.getMainLooper()).post {
            if (ActivityStateChecker.isFragmentValid(fragment)) {
                fragment.startCallWithNumber(number)
            }
        }
    }
}
