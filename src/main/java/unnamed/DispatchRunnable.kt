package unnamed

import com.ixvano.android.msg.db.WmcDatabase
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.NABContact
import com.dortatra.wcl.URI

/**
 * Runs one of several deferred tasks, selected by [dispatchMethod].
 */
class DispatchRunnable(firstArg: Any?, secondArg: Any?, val dispatchMethod: Int, thirdArg: Any?) :
    Runnable {
    val firstArg: Any? = firstArg
    val secondArg: Any? = secondArg
    val thirdArg: Any? = thirdArg

    override fun run() {
        when (dispatchMethod) {
            HANDLE_CONTACT_LIST_CHANGE -> {
                // Step 1: read the cached contacts, the task and the contacts added to the address book
                var originalContacts = firstArg as ArrayList<Contact>
                val task = secondArg as ReplaceAllContactsTask
                val contactsAdded = thirdArg as List<NABContact>

                // Step 2: pair each cached contact with the added contact at the same position
                val recordsCreated: MutableList<ContactPairEntity> = ArrayList<ContactPairEntity>()
                // Relies on contactsAdded being in the same order as originalContacts and at least
                // as long; a shorter list throws IndexOutOfBoundsException.
                for (i in originalContacts.indices) {
                    recordsCreated.add(ContactPairEntity(originalContacts[i].id, contactsAdded[i].id.toLong(), false))
                }

                // Step 3: store the records on the contact pair table
                val contactPairDao: ContactPairDao = WmcDatabase.getInstance().contactPairDao()
                // replaceAll swaps out the whole pairing table in one call rather than merging
                // into it.
                contactPairDao.replaceAll(recordsCreated)
                Logger3.debug(task.taskName, "handleContactListChanged.Runnable",
                    "Inserted " + originalContacts.size + " records on contact pair table")

                // at this point, the temporary replace should be completed.
                task.notifyFinished()
            }
            else -> {
                // Every dispatchMethod other than 0 takes this group-chat branch.
                val fragment = firstArg as GroupChatDeliveryInfoFragment
                val type: GroupChatInfo.GroupChatType = fragment.getGroupChatType()
                fragment.updateChatMessageDeliveryInfo(
                    secondArg as URI, type,
                    thirdArg as GroupChatMessage.ParticipantState,
                )
                fragment.showEmptyState(false)
            }
        }
    }

    companion object {
        private const val HANDLE_CONTACT_LIST_CHANGE = 0
    }
}
