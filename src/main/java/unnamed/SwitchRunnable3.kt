/*
 * Runnable whose id picks one of five actions, each casting obj to the type that action needs. The
 * actions open the backup download progress screen, refresh a chat fragment, handle a location,
 * show the keyboard, or show a length-limit toast. A wrong obj for the id throws
 * ClassCastException.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.ui.ProgressActivity
import com.ixvano.android.msg.location.LocationManager
import com.ixvano.android.msg.sharewith.ShareWithActionActivity
import com.witsoftware.wmc.uicomponents.font.FontEditText
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.Location

class SwitchRunnable3(
    val obj: Any,
    val id: Int,
) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                val fragment = obj as BackupListFragment
                AppBackupProvider.intentFactory()
                val context = fragment.context!!
                val packageName = fragment.context!!.packageName
                val intent = Intent(context, ProgressActivity::class.java)
                // ProgressActivity receives the download action value under the progress extra,
                // plus the caller's package name.
                intent.putExtra(
                    "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS",
                    "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS_DOWNLOAD_ACTION"
                )
                fragment.startActivity(
                    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_PCKG_NAME", packageName)
                )
            }

            1 -> {
                val fragment = obj as BaseChatFragment
                ChatbotUtils.refreshChatFragment(fragment)
            }

            2 -> {
                val location = obj as Location
                // In a group chat the sender is checked, otherwise the peer; locations from
                // chatbots are not handled.
                if (!ChatbotUtils.isChatbot(if (GroupChatUtils.isGroupChatURI(location.peer)) location.from else location.peer)) {
                    LocationManager.handleLocation(location, location.isDisplayed, null)
                }
            }

            3 -> {
                val editText = obj as FontEditText
                KeyboardUtils.showKeyboard(editText)
            }

            else -> {
                // Every id above 3 lands here and needs a ShareWithActionActivity.
                Toast.makeText(
                    (obj as ShareWithActionActivity).baseContext,
                    R.string.chat_max_msg_length_reached,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
