/*
 * One adapter implements four callback interfaces, and each callback casts owner to the type it
 * needs, so an instance only works for the callbacks matching its owner's class; any other call
 * throws ClassCastException. Completion reopens the group chat while the fragment is attached, and
 * loaded chat lists are queued on the FilterChatListController strand. Contact list changes run a
 * task, reload contacts and unsubscribe. Toggles update the MMS switch.
 */
package unnamed

import com.ixvano.android.msg.contacts.ContactManager
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.NABContact
import com.dortatra.wcl.api.NABAPI

class ToggleHost(private val owner: Any) : ChatListLoadedListener, CompletionCallback, NABAPI.EventContactListChangedCallback, ToggleListener {

    override fun onComplete() {
        with(owner as GroupChatDetailsFragment) {
            // Check if fragment is still attached
            if (isAdded) {
                ChatPeerUtils.openChat(this, null, groupChat!!.chat.id)
            }
        }
    }

    /**
     * Queued at priority 6 on the strand named for the controller; PairActionRunnable receives 4,
     * the controller and the loaded list.
     */
    override fun onChatListLoaded(list: List<*>) {
        val controller = owner as FilterChatListController
        val builder = Task.Builder("FilterChatListController" + ".onDataSetChanged.2")
        builder.priority = 6
        builder.strand = Strand.forName("FilterChatListController")
        builder.runnable = PairActionRunnable(4, controller, list)
        TaskDispatcher.dispatch(builder)
    }

    /**
     * Runs SingleActionRunnable with 4 directly through TaskExecutor, reloads the contact manager,
     * then unsubscribes contactListSubscription by passing a one-element array as varargs.
     */
    override fun onEventContactListChanged(list: List<NABContact>) {
        val subscriptions = arrayOfNulls<EventSubscription>(1)
        val contactManager = owner as NabContactManagerImpl
        val builder = Task.Builder("NABContactManagerImpl" + ".replaceRemoteContacts.onEventContactListChanged")
        builder.runnable = SingleActionRunnable(contactManager, 4)
        TaskExecutor.execute(Task(builder))
        ContactManager.getInstance().reload()
        subscriptions[0] = contactManager.contactListSubscription
        SubscriptionUtils.unsubscribe(*subscriptions)
    }

    /**
     * Stores the new value first, then refreshes the SMS item only when updateSmsSwitch returns
     * true.
     */
    override fun onToggled(checked: Boolean) {
        (owner as SingleChatDetailsFragment).run {
            switchToMms = checked
            if (updateSmsSwitch()) {
                refreshSmsItem()
            }
        }
    }
}
