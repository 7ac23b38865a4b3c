package unnamed

import com.dortatra.wcl.NABContact
import com.dortatra.wcl.api.NABAPI

/**
 * Ends a replace of the network address book: on success the app's contacts are paired with the
 * stored ones (in the same order) on a worker thread; on failure the replace is tried again later.
 */
class ReplaceAllContactsCallback(
    private val task: ReplaceAllContactsTask,
    private val nabContacts: ArrayList<NABContact>,
    private val contacts: ArrayList<Contact>,
    private val count: Int,
) : NABAPI.ReplaceContactListCallback {

    override fun onContactListReplaced(success: Boolean, contacts: List<NABContact>) {
        if (!success) {
            AppLog.warning(task.taskName, "onContactListReplaced", "Replace failed, retrying later")
            task.scheduleReplaceAll(count, nabContacts, this.contacts)
            return
        }
        Thread(DispatchRunnable(this.contacts, task, 0, ArrayList(contacts)), task.taskName).start()
    }
}
