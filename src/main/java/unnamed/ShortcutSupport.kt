package unnamed

import android.content.ComponentName
import android.content.Context
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.HistoryChatListEntry
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.SplashScreenActivity
import com.ixvano.android.msg.backup.ui.RestoreActivity
import com.ixvano.android.msg.backup.ui.passcode.BackupPasscodeActivity
import java.util.concurrent.CountDownLatch

/** Whether the launcher shortcuts wait for the welcome wizard. */
object OobeGate {
    /** They wait while a newly registered account has not been through the welcome wizard. */
    @JvmStatic
    fun isEnabled(): Boolean = PreferenceStore.getStore(true).getBoolean("new_account_registered", false)
}

/** The state of the backup screens. */
object BackupStatus {
    /** Whether a backup found is being opened or restored (its passcode or restore screen is in front). */
    @JvmStatic
    fun isBackupScreenShown(): Boolean {
        val activity = BaseActivity.currentActivity
        return activity is RestoreActivity || activity is BackupPasscodeActivity
    }
}

/** Default values of the launcher shortcuts. */
object DefaultValues {
    /** The launcher activity that the shortcuts belong to (the splash screen). */
    @JvmStatic
    fun componentName(): ComponentName = ComponentName(com.dortatra.wcl.COMLibApp.getContext(), SplashScreenActivity::class.java)
}

/** The kinds of conversation as the shortcuts tell them apart. */
object ChatTypes {
    /** Whether [kind] is a group conversation (a group chat or a group MMS thread). */
    @JvmStatic
    fun isGroup(kind: ConversationKind?): Boolean = kind == ConversationKind.GROUP_CHAT || kind == ConversationKind.GROUP_MMS

    /** The key of the conversation with [uri] of [kind]: the kind and the address, e.g. "GROUP_CHAT:sip:...". */
    @JvmStatic
    fun shortcutKey(uri: URI, kind: ConversationKind): String = kind.name + ":" + uri.toString(2)
}

/** The name of a group conversation. */
object GroupLabels {
    /** The subject of [group], else the text of a group chat with no name. */
    @JvmStatic
    fun label(context: Context, group: CallGroup): String =
        group.subject.ifEmpty { context.getString(com.ixvano.android.msg.R.string.recent_start_group_chat) }
}

/** Names of peers that have no contact name. */
object ContactProfileNames {
    /** The number (or address) of [uri] as it is shown. */
    @JvmStatic
    fun getName(uri: URI?): String = ContactUtils.toDisplayString(uri)
}

/**
 * Gathers the peers of the conversation list ([uris]) and releases [latch] once the list is
 * loaded.
 */
class ConversationListCallback(private val latch: CountDownLatch, private val uris: MutableList<URI>) :
    HistoryAPI.ChatListLoadedCallback {
    override fun onChatListLoaded(chatList: List<HistoryChatListEntry>) {
        try {
            for (entry in chatList) {
                entry.getURI()?.let { uris.add(it) }
            }
        } finally {
            latch.countDown()
        }
    }
}
