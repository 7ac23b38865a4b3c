/*
 * Runs one of five actions chosen by `type`, casting `target` and `payload` to whatever that
 * branch needs. A mismatched pair fails with a ClassCastException when `run` executes, not when
 * the task is built. The actions are: register a pending chat message and post a follow-up to the
 * owner's fragment; forward a file result; strip history ids from tracked entry sets and report
 * count changes; open a map for the first incoming location or fall back; or load entry ids
 * gathered under feature flags.
 */
package unnamed

import android.content.Intent
import com.ixvano.android.msg.location.ui.LocationActivity
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import java.util.ArrayList

class DispatchTask3(
    val type: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val owner = target as QuickShareHandler
                val msg = payload as PendingChatMessage
                AppFeatures.chatStore.register(msg)
                val fragment = owner.fragment
                fragment.post(ActionRunnable(0, fragment, msg))
            }
            1 -> {
                val owner = target as FileResultHost
                val callback = payload as ConfirmationDialogCallback
                HistoryHelper.onFileResult(owner, callback)
            }
            2 -> {
                val owner = target as EntryCountTracker
                val ids = payload as List<HistoryID>
                // Every id is checked against every chat entry and then every group entry. A
                // single id can therefore change counts for several uris, and each changed uri
                // gets its own notification.
                for (id in ids) {
                    for (uri in owner.chatEntries.keys) {
                        val listener = owner.chatEntries[uri]
                        if (listener == null) {
                            // A chat uri whose listener is null is dropped through `forget` rather
                            // than skipped.
                            owner.forget(uri)
                        } else {
                            // The count is read before and after the removal while holding
                            // `owner.lock`. A notification goes out only when the removal dropped
                            // an entry: for example, 3 before and 2 after reports 2, while an
                            // absent id leaves both at 3 and reports nothing.
                            synchronized(owner.lock) {
                                val before = EntryCountTracker.countEntries(listener)
                                removeEntry(listener, id)
                                val after = EntryCountTracker.countEntries(listener)
                                if (before != after) {
                                    owner.notifyCount(uri, after)
                                }
                            }
                        }
                    }
                    // Group entries with a null listener are skipped without `forget`. The group
                    // pass takes no lock, and it reports changes through `owner.listener` instead
                    // of `notifyCount`.
                    for (uri in owner.groupEntries.keys) {
                        val listener = owner.groupEntries[uri] ?: continue
                        val before = EntryCountTracker.countEntries(listener)
                        removeEntry(listener, id)
                        val after = EntryCountTracker.countEntries(listener)
                        if (before != after) {
                            owner.listener.onCountChanged(uri, after)
                        }
                    }
                }
            }
            3 -> {
                val owner = target as GroupChatFragment
                val locations = payload as List<Location>
                // Only the first incoming location matters. It opens `LocationActivity` for the
                // whole group chat, and the log reports the full list size, not the number of
                // incoming entries.
                for (loc in locations) {
                    if (loc.isIncoming) {
                        Logger2.info(owner.tag, "doShowUsOnMapAction.listLastLocationsGroupChat.runnable", "Opening map with ${locations.size} locations")
                        val uri = owner.groupChatUri
                        val context = owner.getActivity()
                        val intent = Intent(context, LocationActivity::class.java).apply {
                            putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isShowAsDialog())
                            putExtra(
                                "DISPLAY_EXTRA",
                                LocationScreenArgs.Builder().apply {
                                    setMode(4)
                                    setUri(uri)
                                    setChatTheme(ChatUriResolver.resolveTheme(ConversationIds.toConversationId(uri)))
                                    setShowAsDialog(true)
                                }.build()
                            )
                        }
                        owner.startActivity(intent)
                        // Returning here means the fallback below runs only when the list is empty
                        // or has no incoming location.
                        return
                    }
                }
                Logger2.info(owner.tag, "doShowUsOnMapAction.listLastLocationsGroupChat.runnable", "No share locations in this group chat")
                // With no incoming location, the owner is handed a `ShowMapFallback` with code 3
                // instead of a map.
                owner.postAction(ShowMapFallback(owner, 3))
            }
            else -> {
                val owner = target as HistorySyncHelper
                val ids = ArrayList<HistoryID>()
                val pendingEnabled = FeatureFlags.isPendingEnabled()
                val sets = payload as HistoryIdSets
                // Ids are appended in a fixed order (pending, then failed, then selected), each
                // group only when its flag is on. With every flag off, `loadEntriesIds` still
                // runs, with an empty list.
                if (pendingEnabled) {
                    ids.addAll(sets.pendingDeletes)
                }
                if (FeatureFlags.isFailedEnabled()) {
                    ids.addAll(sets.failedDeletes)
                }
                if (FeatureFlags.isSelectedEnabled()) {
                    ids.addAll(sets.selectedIds)
                }
                HistoryService.instance().loadEntriesIds(EntryIdsCallback(owner), ids)
            }
        }
    }

    // Removes the history entry from the id collection matching its entry type
    private fun removeEntry(entries: EntryIds, id: HistoryID) {
        // Any entry type other than 1, 2 or 16384 leaves the sets unchanged, so the caller's
        // before and after counts match and no notification is sent.
        when (id.entryType) {
            1 -> entries.messageIds.remove(id.entryId)
            2 -> entries.fileTransferIds.remove(id.entryId)
            16384 -> entries.otherIds.remove(id.entryId)
        }
    }
}
