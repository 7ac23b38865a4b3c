/*
 * Runs one of five small tasks as a Runnable, chosen by mTaskType, and casts mTarget and mArgument
 * to the types that task needs. Type 0 loads a contact into the cache, 1 adds a chat message, 2
 * refreshes a group chat notification and 3 resyncs contact links; every other value fills a store
 * update list. The casts are not checked against the type, so each task type must come with a
 * matching target and argument, or run throws ClassCastException. The fields are set once in init
 * and then only read by run.
 */
package unnamed

import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import com.ixvano.android.msg.chats.links.LinksManager
import com.ixvano.android.msg.contacts.ContactManager

/**
 * Runs one of several small tasks, chosen by the task type, on a target object with an argument.
 */
class RunnableDispatch(taskType: Int, target: Any?, argument: Any?) : Runnable {
    /**
     * Task type
     */
    @JvmField
    val mTaskType: Int

    /**
     * Object the task works on
     */
    @JvmField
    val mTarget: Any?

    /**
     * Argument of the task
     */
    @JvmField
    val mArgument: Any?

    override fun run() {
        when (mTaskType) {
            // Refreshes the group chat notification after the group info changed
            2 -> {
                val notifier = mTarget as GroupChatNotifier
                AppLog.debug(
                    "GroupChatNotification",
                    "onGroupChatInfoChanged.runnable",
                    "Handling group chat info changed!"
                )
                // updateGroupInfo runs first, and participantUris is rebuilt from groupInfo after
                // it returns: a new list of participant URIs followed by pendingParticipants,
                // replacing the old list rather than editing it.
                val changed = notifier.updateGroupInfo(mArgument as CallGroup)
                notifier.participantUris = CollectionUtils.newList()
                for (participant in notifier.groupInfo.participants) {
                    notifier.participantUris.add(participant.uri)
                }
                notifier.participantUris.addAll(notifier.pendingParticipants())
                val tracker = notifier.presenceTracker
                // The tracker is always cleared, but it subscribes to the new URIs only while the
                // notifier is resumed.
                tracker.clear()
                if (notifier.isResumed()) {
                    tracker.subscribe(notifier.participantUris)
                }
                // The notification refreshes only when updateGroupInfo reports a change.
                if (changed) {
                    notifier.notifyNotificationChanged()
                }
            }

            // Adds a message to the list and scrolls to the end
            1 -> {
                val fragment = mTarget as BaseChatInputFragment
                val message = mArgument as PendingChatMessage
                // Nothing happens when the message is no longer in fragment.messages or the
                // fragment can't show messages.
                if (fragment.messages.contains(message) && fragment.canShowMessages()) {
                    val adapter = fragment.adapter
                    val items = adapter.items
                    // The contains check keeps the message from being added twice; onItemAdded
                    // gets its index, which is the last one after the add.
                    if (!items.contains(message)) {
                        items.add(message)
                        adapter.onItemAdded(items.indexOf(message))
                    }
                    // items can't be empty here, since the message was present or was just added,
                    // so size - 1 is a valid position; with 4 items it scrolls to 3.
                    fragment.recyclerView.scrollToPosition(fragment.adapter.items.size - 1)
                    fragment.refreshList(true)
                }
            }

            // Refreshes contacts and resolves the missing links
            3 -> {
                val task = mTarget as LinkSyncTask
                val missingLinks = mArgument as Collection<*>
                // Contacts for the task's ids are refreshed before the missing links are resolved
                // with the task's isForced flag.
                ContactManager.getInstance().refreshContacts(task.contactIds)
                (LinksManager.getInstance() as DefaultLinksManager).resolveMissingLinks(missingLinks, task.isForced)
            }

            // Reads a contact from the Android contacts provider and updates the cache
            0 -> {
                // The request is handled through its Contact type; the callback in mArgument
                // receives the result, which is null when nothing could be read.
                val loadRequest: Contact = mTarget as ContactLoadRequest
                var contactLoaded: Contact? = null
                // An empty lookup key, or a resolved id of -1, skips the query and leaves
                // contactLoaded null.
                if (!TextUtils.isEmpty(loadRequest.lookupKey)) {
                    val contactId = ContactsUtils.resolveContactId(loadRequest.id, loadRequest.lookupKey)
                    if (contactId != -1L) {
                        val selectionArgs = arrayOf(contactId.toString())
                        // Column order matters: the reads below take index 0 (contact_id) through
                        // 9 (display_name_source) by position, with 6 (starred) true only when it
                        // equals 1 and 7 as the ringtone.
                        val projection = arrayOf(
                            "contact_id", "lookup", "display_name", "sort_key", "display_name_alt",
                            "sort_key_alt", "starred", "custom_ringtone", "phonetic_name",
                            "display_name_source", "mimetype", "data1", "data2", "data3", "data4", "data5",
                            "data6"
                        )
                        val cursor: Cursor? = ContentResolverUtils.query(
                            ContactsContract.Data.CONTENT_URI,
                            projection,
                            "contact_id=?",
                            selectionArgs
                        )
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // The data provider returns one row per data item; the first row
                                // builds the Contact and every row adds its data to it.
                                do {
                                    // A row that throws IllegalStateException is logged and
                                    // skipped, and the loop goes on; if earlier rows failed, the
                                    // next row that reads cleanly builds the Contact.
                                    try {
                                        // A null ringtone stays null rather than being parsed into
                                        // a Uri.
                                        val ringtone = cursor.getString(7)
                                        val contact = contactLoaded ?: Contact(
                                            cursor.getLong(0), cursor.getString(1),
                                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                                            cursor.getString(5), cursor.getInt(6) == 1, cursor.getString(8),
                                            ContactsUtils.toDisplayNameSource(cursor.getInt(9)),
                                            if (ringtone == null) null else Uri.parse(ringtone)
                                        )
                                        contactLoaded = contact
                                        ContactsUtils.readData(cursor, contact)
                                    } catch (e: IllegalStateException) {
                                        AppLog.error(
                                            "AndroidContactsDataSource", "getContact",
                                            "Unable to read contact. Reason:" + e.message
                                        )
                                    }
                                } while (cursor.moveToNext())
                            }
                            // The cursor is closed after the rows are read, and only if it is
                            // still open.
                            if (!cursor.isClosed) {
                                cursor.close()
                            }
                        }
                    }
                }
                // The cache changes only when a contact was loaded.
                if (contactLoaded != null) {
                    val cache: ContactCache = ContactCacheProvider.getContactCache()
                    val contactId = loadRequest.id
                    // contactId is the requested id; when the contact was merged it differs from
                    // contactLoaded.id, and the entry under the old id is removed below.
                    val currentContact: Contact? = cache.contacts[contactId]
                    // The indexes receive these copied lists of the new numbers and emails.
                    val newNumbers = ArrayList(contactLoaded.phoneNumbers)
                    val newEmails = ArrayList(contactLoaded.emails)
                    // With a cached entry, its old numbers and emails are replaced by the new ones
                    // in each index; without one, every number and email list is scanned and the
                    // requested id removed.
                    if (currentContact != null) {
                        ContactCache.replaceEntries(
                            cache.numberIndex, contactId,
                            currentContact.phoneNumbers as ArrayList<PhoneNumber>, contactLoaded.id, newNumbers
                        )
                        ContactCache.replaceEntries(
                            cache.emailIndex, contactId,
                            currentContact.emails as ArrayList<EmailAddress>, contactLoaded.id, newEmails
                        )
                    } else {
                        for (numbers in cache.numberIndex.values) {
                            numbers.remove(contactId)
                        }
                        for (emails in cache.emailIndex.values) {
                            emails.remove(contactId)
                        }
                    }
                    // In both cases the new entries are then added under the loaded id.
                    ContactCache.addEntries(cache.numberIndex, contactLoaded.id, newNumbers)
                    ContactCache.addEntries(cache.emailIndex, contactLoaded.id, newEmails)
                    if (contactId != contactLoaded.id) {
                        cache.contacts.remove(contactId)
                    }
                    // For example, request id 5 merged into 9 removes key 5 and stores the contact
                    // under key 9; with equal ids the entry is simply overwritten.
                    cache.contacts[contactLoaded.id] = contactLoaded
                }
                (mArgument as ContactLoadCallback).onContactLoaded(contactLoaded)
            }

            // Shows a single update in the updates list
            else -> {
                // Any task type other than 0 to 3 lands here; loading is switched off before the
                // list gets the single ChatUpdate taken from mArgument.
                val fragment = mTarget as StorePackageDetailsFragment
                fragment.updatesList.setLoading(false)
                val updatesList = fragment.updatesList
                updatesList.setItems(CollectionUtils.singletonList(mArgument as ChatUpdate))
            }
        }
    }

    /**
     * RunnableDispatch constructor
     *
     * @param taskType Task type
     * @param target Object the task works on
     * @param argument Argument of the task
     */
    init {
        // Assigned in init, which runs after the declarations above; run only reads them.
        mTaskType = taskType
        mTarget = target
        mArgument = argument
    }
}
