/*
 * Carries out one deferred job as a Runnable, picked by the owner object and the integer kind
 * given at construction. A BaseChatFragment owner takes the refresh path whatever the kind.
 * Otherwise, kind 0 treats the owner as a ChatListHolder: a contact's chat, newly classified as a
 * bot, moves from the holder's pending list into its sorted list and one update notification is
 * dispatched. Any other kind treats the owner as a TaskWatchdog and logs a warning about a slow
 * StrandTask. Owner and argument are cast on use, so they must match the kind.
 */
package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.URI
import java.util.Collections

/**
 * Runs one of two background jobs, chosen by [type]: a chatbot update of a chat list,
 * or a warning about a slow task.
 */

class ChatUpdateTask : Runnable {
    /**
     * Object the job acts on. Its runtime class is checked first in run and can choose the refresh
     * path before type is looked at.
     */
    private val owner: Any
    private val type: Int
    /**
     * Kind-specific payload: a ContactProfile for kind 0, a StrandTask for the watchdog kind, and
     * the kind itself when built by the fragment constructor.
     */
    private val argument: Any
    override fun run() {
        val fragment = owner as? BaseChatFragment
        if (fragment != null) {
            // Refreshes only while the fragment has a view, so a job for a fragment without a view
            // does nothing.
            if (fragment.view != null) {
                fragment.refreshAll()
            }
            return
        }
        when (type) {
            0 -> {
                val listHolder = owner as ChatListHolder
                val contact = argument as ContactProfile

                // we aren't active
                if (!listHolder.isActive || listHolder.controller == null) {
                    return
                }

                // already handled
                if (listHolder.handledNames.contains(contact.serviceId)) {
                    return
                }

                // Skipping here does not mark the contact handled, so a later run with the setting
                // enabled can still process it.
                if (!listHolder.settings.isEnabled) {
                    return
                }

                // resolve the chatbot's URI.
                val uri: URI? = ChatbotsConverter.serviceIdToUri(contact.serviceId)
                if (uri == null) {
                    Logger2.info(
                        listHolder.tag, "handleChatbotUpdate", "Invalid username: "
                                + contact.serviceId
                    )
                    return
                }
                // Linear search for the first history entry whose URI equals the resolved one; -1
                // means no chat thread exists.
                var chatIndex = -1
                for (i in listHolder.historyEntries.indices) {
                    if (listHolder.historyEntries[i].uri == uri) {
                        chatIndex = i
                        break
                    }
                }
                if (chatIndex < 0) {
                    DebugLogger.log(
                        "No chat thread available for uri=",
                        uri,
                        listHolder.tag,
                        "handleChatbotUpdate"
                    )
                    // A contact with no chat thread is still marked handled, so later runs stop at
                    // the handledNames check.
                    listHolder.handledNames.add(contact.serviceId)
                    return
                }

                // handle it only once
                listHolder.handledNames.add(contact.serviceId)
                val entry: HistoryChatListEntry = listHolder.historyEntries[chatIndex]
                val conversationId: String = ConversationIds.toConversationId(entry.uri)
                val type = listHolder.conversationsMap[conversationId]
                if (type == null) {
                    Logger2.report(
                        IllegalStateException(
                            listHolder.tag + ".handleChatbotUpdate. mConversationsMap " +
                                    "does not have key=" + conversationId
                        )
                    )
                    return
                }
                // Only conversations currently mapped to 1 go on; the value 0 is written for this
                // one further down.
                if (type != 1) {
                    return
                }

                // ensure it is still valid
                val newType = listHolder.classify(entry, true)
                // classify must now yield 0 for the entry; any other result leaves both lists and
                // the map untouched.
                if (newType != 0) {
                    return
                }

                // update the mapping
                DebugLogger.log(
                    "Detected a new Bot. uri=",
                    uri,
                    listHolder.tag,
                    "handleChatbotUpdate"
                )

                // check the pending list as we already did update it.
                val row =
                    listHolder.indexOfEntry(entry, listHolder.pendingEntries)
                // The entry must still be in pendingEntries; its index row is reused below as the
                // item position when mode is not 0.
                if (row < 0) {
                    return
                }

                listHolder.pendingEntries.removeAt(row)
                // The type-0 neighbours around chatIndex locate the slot in sortedEntries, so the
                // entry lands in order without re-sorting the list.
                val prevItem = listHolder.entryBefore(newType, chatIndex)
                val nextItem = listHolder.entryAfter(newType, chatIndex)
                val position = ChatListHolder.insertionIndex(
                    listHolder.sortedEntries, prevItem, nextItem
                )

                // insert it into the sorted table
                listHolder.sortedEntries.add(position, entry)

                // update the map as well
                listHolder.conversationsMap[conversationId] = 0
                // Exactly one of the two items is set, chosen by settings.mode. Mode 0 fills
                // people with the sorted-list position, e.g. position 3 gives a notification of
                // (null, entry at 3). Any other mode fills item with the old pending row.
                val item: ChatUpdateItem?
                val people: ChatUpdateItem?
                if (listHolder.settings.mode == 0) {
                    people = ChatUpdateItem(entry, position)
                    item = null
                } else {
                    people = null
                    item = ChatUpdateItem(entry, row)
                }
                listHolder.dispatchUpdates(Collections.singletonList(ChatUpdateNotification(item, people)))
            }
            else -> {
                // Any kind other than 0 with a non-fragment owner lands here; the message names
                // the task and the watchdog's timeoutMs.
                val watchdog = owner as TaskWatchdog
                val task = argument as StrandTask
                LoggerProvider.instance.warn(
                    watchdog.tag,
                    "bark",
                    "Woof! Task " + task.name + " is taking more than " + watchdog.timeoutMs + " ms to finish"
                )
            }
        }
    }

    /**
     * Parameters come as type, owner, argument, unlike the field order, and run casts owner and
     * argument according to type.
     */
    constructor(type: Int, owner: Any, argument: Any) {
        this.type = type
        this.owner = owner
        this.argument = argument
    }

    /**
     * The chat screen [fragment] shows the new info of its group ([kind] 3): refreshes its toolbar,
     * input form and messages, on the UI thread.
     */
    constructor(fragment: BaseChatFragment, kind: Int) {
        // kind is stored as both type and argument, though run never reads either for a fragment
        // owner.
        this.type = kind
        this.owner = fragment
        this.argument = kind
    }
}
