/*
 * Answers the restore filter callback by reporting true as soon as any of BackupManager's filter
 * conditions matches, and false when none match or the list is empty. It also serves as a preview
 * listener that records a usage event when a preview is shown, and reports itself enabled
 * according to FeatureFlags.
 */
package unnamed

import com.ixvano.android.msg.backup.BackupManager
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.api.backup.RestoreProcessData
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

/**
 * An implementation of FilterChatCallback that checks the chats being restored from a backup
 * against the filter conditions of the [BackupManager].
 */
class BackupChatFilter: RestoreProcessData.FilterChatCallback, PreviewEventListener, ChatReadListener {
    override fun onPreviewDisplayed() {
        UsageTracker.getInstance().track("display_full_screen_stickers")
    }
    override fun isEnabled(): Boolean {
        return FeatureFlags.isEnabled()
    }
    override fun onFilter(builder: ChatMessage.Builder, conversationId: String?, selectedThreads: ArrayList<String?>?): Boolean {
        var filtered =  false;
        if (BackupManager.filterConditions.isNotEmpty()) {
            // The labelled run block lets return@loop leave forEach at the first match, so later
            // conditions are not checked once the result is known.
            run loop@{
                BackupManager.filterConditions.forEach {
                    if (it.matches()) {
                        filtered =  true
                        return@loop
                    }
                }
            }
        }
        return filtered
    }

    companion object {
        @JvmStatic
        fun buildMarkerText(prefix: String, marker: SimpleTypeMarker, suffix: String): StringBuilder {
            return StringBuilder(prefix).append(marker).append(suffix)
        }
    }
}
