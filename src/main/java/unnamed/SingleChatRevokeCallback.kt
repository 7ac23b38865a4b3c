/*
 * Serves two unrelated callbacks, and the constructor used decides which one is valid. The call
 * barring form stores a handler, a setting item and an adapter for onAsyncSettingSet. The revoke
 * form stores a handler and a uri for onChatLoaded. The fields are typed Any and cast inside each
 * callback, so only the callback that matches the constructor may be invoked.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.SettingsAPI
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse
import com.dortatra.wcl.api.settings.Settings

class SingleChatRevokeCallback :
    SettingsAPI.SetAsyncSettingCallback, HistoryAPI.ChatLoadedCallback {
    val target: Any
    val setting: Any
    val adapter: Any?

    constructor(target: CallBarringSettingsHandler, setting: SettingItem, adapter: RecyclerView.Adapter<*>) {
        this.target = target
        this.setting = setting
        this.adapter = adapter
    }

    constructor(target: SingleChatRevokeHandler, uri: URI) {
        this.target = target
        this.setting = uri
        this.adapter = null
    }

    override fun onAsyncSettingSet(id: Settings.SettingId, response: AsyncSettingActionResponse) {
        val handler = target as CallBarringSettingsHandler
        Logger.debug(
            handler.logInfo.tag, "setCallBarringOutgoingInternationalExHC.onStateChanged.setValue",
            "onStateChanged. AsyncToggleSettingAction | " + handler.settingName + " |  onAsyncSettingSet " + response.result
        )
        // When handleResult returns false for the response, the settings adapter is refreshed.
        if (!handler.handleResult(response.result, setting as SettingItem)) {
            (adapter as SettingsAdapter).refresh()
        }
    }

    override fun onChatLoaded(entries: List<HistoryEntry>) {
        val handler = target as SingleChatRevokeHandler
        Logger.debug("SingleChatRevokeHandler", "revokeAndResendSingleChatInternal.loadEntriesIds", "entries=" + entries.size)
        // The loaded entries are processed in a background task at priority 6, on the strand named
        // after SingleChatRevokeHandler, so these tasks share that named strand.
        val builder = BackgroundTask.Builder("SingleChatRevokeHandler.revokeAndResendSingleChatInternal")
        builder.priority = 6
        builder.strand = Strand.forName("SingleChatRevokeHandler")
        builder.runnable = MultiTaskRunnable5(handler, setting as URI, entries)
        TaskExecutor.execute(builder)
    }
}
