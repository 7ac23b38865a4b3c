/*
 * Runs one of three click actions chosen by kind, after casting target to the fragment that action
 * needs. Kind 0 takes the backup fragment's unblocked threads and orders them by the chat list's
 * sort setting. It then maps the ordered entries back to thread records, saves the active ones and
 * the current selection under the fragment's cache keys, and opens the thread picker. Kind 1
 * starts a call to the peer of a message fragment's enriched-calling entry, and any other kind
 * toggles the restore fragment's switch.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.ixvano.android.msg.backup.ui.ThreadsActivity
import com.ixvano.android.msg.backup.utils.BackupHelper
import com.ixvano.android.msg.chats.chatlist.ChatListManager
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntryData
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData

/**
 * target must have the type that kind expects, otherwise the cast in onClick throws
 * ClassCastException.
 */
class ClickHandler6(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val owner = target as BackupChatsFragment
                // Without an attached context, nothing is saved or launched.
                val context = owner.context ?: return
                // Blocked threads are dropped before sorting, so they can never reach the picker.
                val eligible = owner.estimates.threads().filter { it.isBlocked.not() }
                val historyId = ThreadSorter.historyId
                val snapshot = ThreadsSnapshot(eligible)
                val group = RevocationHelper()
                val adapter = ChatCallbackAdapter(eligible)
                // The chosen comparator is stored on the shared ThreadSorter, so it stays in
                // effect there after this click.
                val sortOrder = (ChatListManager.getMainChatList() as MainChatList).settings.sortOrder
                // Unknown sort orders keep the previously set comparator
                when (sortOrder) {
                    "UNREAD" -> ThreadSorter.mComparator = UnreadComparator(adapter, snapshot)
                    "TIME" -> ThreadSorter.mComparator = TimeComparator(adapter)
                    "FAVOURITES" -> ThreadSorter.mComparator = FavouritesComparator(adapter, group)
                }

                val entries = ArrayList<HistoryChatListEntryData>()
                for (thread in eligible) {
                    // Threads whose sort state is not visible get no entry, so they are left out
                    // of the final list even though they are eligible.
                    if (!ThreadSorter.getSortState(thread).isVisible) continue
                    entries.add(
                        HistoryChatListEntryData(
                            thread.someEntryURI(),
                            historyId,
                            thread.isGC(),
                            null,
                            thread.lastEntryTimestamp(),
                            thread.numUnreadEntries(),
                            0,
                            null,
                            null,
                        ),
                    )
                }
                // Sorting the entries, not the threads, is what sets the order of the list saved
                // for the picker.
                CollectionUtils.sort(entries, ThreadSorter.mComparator)
                val threads = ThreadSorter.getMatchingThreads(eligible)
                val current = ArrayList<ThreadInfo>()
                if (entries.isNotEmpty() && threads.isNotEmpty()) {
                    for (data in entries) {
                        // Entries and threads are matched by the string form of a ConversationId
                        // built from the entry URI and the thread name, and each entry scans the
                        // whole thread list. The first matching thread wins, and an entry with no
                        // match is reported and skipped instead of failing the click.
                        val target = ConversationId(data.getURI()).toString()
                        val match = threads.firstOrNull {
                            ConversationId(it.name).toString() == target
                        }
                        if (match == null) {
                            Logger.report(
                                RuntimeException("Not able to find matching thread! Entry=${LogFormatter.describe(data)}"),
                            )
                        } else {
                            current.add(match)
                        }
                    }
                } else {
                    Logger.info("ThreadInfoMapper", "transformToThreadInfo", "Empty list!")
                }
                // Only matched threads with activity are saved as candidates, and the selection is
                // copied into a new list before saving.
                val visible = current.filter { it.hasActivity }
                val selected = ArrayList(owner.getSelectedThreads())
                val threadsKey = owner.threadsKey
                val selectedThreadsKey = owner.selectedThreadsKey
                // The intent carries only the two key values as extras, not the lists themselves.
                BackupHelper.saveList(threadsKey.value, visible)
                BackupHelper.saveList(selectedThreadsKey.value, selected)
                IntentFactory.getInstance()
                val intent = Intent(context, ThreadsActivity::class.java)
                    .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_THREAD_INFO_LIST_CACHE_REQUEST_KEY", threadsKey.value)
                    .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SELECTED_THREADS_INFO_LIST_CACHE_REQUEST_KEY", selectedThreadsKey.value)
                // The result comes back to the fragment under REQUEST_PICK_THREADS.
                owner.startActivityForResult(intent, BaseBackupFragment.REQUEST_PICK_THREADS)
            }
            1 -> {
                val owner = target as MessageBaseFragment<*>
                // The fragment's data must be a HistoryEntryData whose payload is
                // EnrichedCallingSharedModuleData, or a cast throws.
                val data: EnrichedCallingModuleData =
                    (owner.data as HistoryEntryData).data as EnrichedCallingSharedModuleData
                val uri = data.peer
                val cat = data.id
                CallLauncher.startCall(owner.callSource, uri, cat, 262144, 15)
            }
            else -> {
                val owner = target as RestoreFragment
                // Each click flips the switch's checked state.
                owner.binding.switchButton.isChecked = owner.binding.switchButton.isChecked.not()
            }
        }
    }
}
