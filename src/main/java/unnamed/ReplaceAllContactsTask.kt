/*
 * Hands the complete local contact list to the NAB API's replaceContactList and can schedule
 * delayed retries. run reuses the lists from a ReplaceAllRetryInfo only while its stored count
 * still matches the contact manager's current count. Otherwise it builds a NAB contact from every
 * contact and checks for cancellation before each one. onFinished runs at most once: either on
 * cancellation, or just before the list is handed to ReplaceAllContactsCallback.
 * scheduleReplaceAll queues a fresh task with the next attempt number and then marks this task
 * finished.
 */
package unnamed

import com.ixvano.android.msg.contacts.ContactManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.NABContact

class ReplaceAllContactsTask : FinishableTask {
    /**
     * Set to null after it is invoked, so it never runs twice.
     */
    private var onFinished: (() -> Unit)? = null
    override val taskName = "AndroidWithNabAddressBookEventReplaceAllContactsTask"

    constructor(taskFinishedHandler: TaskFinishedHandler, exceptionHandler: ReplaceAllRetryInfo? = null, onFinished: (() -> Unit)? = null) : super(taskFinishedHandler, exceptionHandler) {
        this.onFinished = onFinished
    }

    /**
     * Returns true after invoking onFinished and notifying completion, so the caller must return
     * at once.
     */
    fun handleCancellation(): Boolean {
        if (this.cancelled) {
            Logger.info(taskName, "handleCanceled", "Task was canceled returning now..")
            onFinished?.invoke()
            onFinished = null
            notifyFinished()
            return true
        }
        return false
    }

    fun scheduleReplaceAll(count: Int, nabContacts: ArrayList<NABContact>?, contacts: ArrayList<Contact>?) {
        // With no retry info the attempt is 1. A retry at attempt 2 schedules attempt 3, delayed
        // 30000 ms.
        val currentAttempt = (exceptionHandler?.attempt ?: 0) + 1
        val retryInfo = ReplaceAllRetryInfo(nabContacts, contacts, currentAttempt, count)
        val builder = TaskScheduler.Task.Builder("NabRemoteTaskScheduler.REPLACE_ALL", 0)
        // Retry delay grows by 10 seconds with every attempt
        builder.delayMillis = 10000L * currentAttempt
        builder.strand = Strand.StrandFactory.create("NabRemoteTaskScheduler")
        // The new task receives retryInfo as its exceptionHandler so that its run can reuse the
        // lists, and it gets no onFinished.
        builder.runnable = ReplaceAllContactsTask(TaskScheduler, retryInfo, null)
        TaskScheduler.schedule(retryInfo, builder.build())
        // This task finishes right away, and the retry runs as a separate task.
        notifyFinished()
    }

    override fun run() {
        val replaceAllRetryInfo = exceptionHandler as ReplaceAllRetryInfo?
        val nabContacts: ArrayList<NABContact>
        val contacts: ArrayList<Contact>
        val count: Int
        // If the count differs, contacts changed after the retry was queued, so the lists are
        // rebuilt from scratch.
        if (replaceAllRetryInfo != null && replaceAllRetryInfo.count == ContactManager.getInstance().getContactsCount()) {
            nabContacts = replaceAllRetryInfo.nabContacts
            contacts = replaceAllRetryInfo.contacts
            count = replaceAllRetryInfo.count
        } else {
            nabContacts = ArrayList()
            // The list is a copy of the manager's contacts, and the loop iterates over this copy.
            contacts = ArrayList<Contact>(ContactManager.getInstance().getAllContacts())
            count = ContactManager.getInstance().getContactsCount()
            for (contact in contacts) {
                if (handleCancellation()) {
                    return
                }
                // Each NAB contact is built with the contact's identifier in normalized form.
                nabContacts.add(ContactFactory.create(contact, normalize(contact.identifier)))
            }
        }
        Logger.info(taskName, "run", DialogMessageFormatter.format(nabContacts.size, "Nab contacts ready: size="))
        // onFinished is released before the API call, so it does not wait for the replace result.
        onFinished?.invoke()
        onFinished = null
        COMLibApp.comLibInstance().apis().nab().replaceContactList(ReplaceAllContactsCallback(this, nabContacts, contacts, count), nabContacts)
    }
}
