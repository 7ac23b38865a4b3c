package unnamed

import android.view.View
import com.ixvano.android.msg.R
import com.ixvano.android.msg.db.WmcDatabase
import com.ixvano.android.msg.wizards.welcomewizard.pages.WelcomeWizardNabPageFragment

/**
 * Runnable that runs one of several posted tasks, selected by [taskType] and operating on [payload].
 */
class DispatchRunnable16(
    val payload: Any?,
    val taskType: Int
) : Runnable {
    /**
     * Each branch casts payload to the one type it expects, so the caller must pair every taskType
     * with the matching payload type. A mismatch throws ClassCastException out of run. Any
     * taskType outside 0 to 6 falls to the final branch, which expects a
     * WelcomeWizardNabPageFragment.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val task = payload as ContactDeleteEvent
                val logTag = "AndroidWithNabAddressBookEventDeleteContactTask"
                val contactDao = WmcDatabase.getInstance().contactDao()
                val contactId = task.contactId

                // The row is deleted before notifyHandled runs, so the event is marked handled
                // only after deletion returns; if deleteById throws, notifyHandled is skipped.
                contactDao.deleteById(contactId)

                AppLog.debug(logTag, "handleOnContactRemoved.runnable", "Record deleted. contactId=$contactId")
                task.notifyHandled()
            }
            1 -> {
                (EventBusHolder.instance() as EventBus)
                    .post(payload as PostParams)
            }
            2 -> {
                val fragment = payload as CallsContentShareFragment
                // The fragment's view must exist when this runs, because the non-null assertion
                // throws otherwise.
                fragment.view!!.findViewById<View>(R.id.large_holder).visibility = View.GONE
            }
            3 -> {
                (payload as ServiceHolder).release()
            }
            4 -> {
                val call = payload as NativeInCall
                // Every listener receives the same call object while InCallRegistry.lock is held,
                // so other code that takes the same lock waits until all listeners have been
                // notified.
                synchronized(InCallRegistry.lock) {
                    AppLog.info("InCallAPI", "notifyOnCallStateEvent.Runnable.synchronized", "Sending OnCallStateEvent...")
                    InCallRegistry.listeners.forEach { it.onCallStateChanged(call) }
                }
            }
            5 -> {
                val request = payload as RecipientRequest
                AppLog.info("RecipientHandler", "doStart", "start. params=$request")

                val chatType = request.chatType
                val simSlotId = request.simSlotId
                val techs = request.techs
                val recipients = request.recipients
                val resources = request.resources
                val callback = request.callback

                // Any exception thrown by resolving, the transfer path or dispatch is caught below
                // and turned into a RecipientError that fails the bus.
                try {
                    val list = ArrayList<RawRecipient>()
                    for (resource in resources) {
                        // The handler is searched again for each resource with the same chatType
                        // and recipients, and the first one whose canHandle accepts them is used.
                        val handler = RecipientHandlerRegistry.handlers
                            .firstOrNull {
                                it.canHandle(chatType, recipients)
                            }
                        if (handler != null) {
                            val resolved = handler.resolve(
                                chatType, recipients,
                                techs, simSlotId, resource
                            )
                            // An empty result only logs a warning, so that resource adds nothing
                            // and the loop moves on to the next one.
                            if (resolved.isEmpty()) {
                                AppLog.warn("RecipientHandler", "doStart", "resourceData=$resource have invalid recipients")
                            } else {
                                list += resolved
                            }
                        } else {
                            AppLog.error("RecipientHandler", "doStart", "no recipientHandler available for chatType=$chatType for recipients=$recipients")
                        }
                    }
                    // The scan stops at the first recipient that meets all three conditions. For
                    // example, with three resolved recipients where the second has
                    // fileTransferTech 4 and simSlotId -1 while the feature is off, all three go
                    // to the transfer listener and dispatch below never runs.
                    for (recipient in list) {
                        // Such recipients are handed to the transfer listener instead of being dispatched directly
                        if (recipient.fileTransferTech == 4
                            && !AppFeatures.contentShareListener.isEnabled()
                            && recipient.simSlotId == -1) {

                            val recipientCallback = callback as RecipientCallbackImpl
                            val callbackHandler = HistoryCallbackHandler(list, request)
                            val bus = recipientCallback.bus
                            val recipientCallId = recipientCallback.callContext.id

                            // Registration comes before onTransferStarted, so the call context is
                            // already on the bus under recipientCallId when the listener gets the
                            // callback.
                            bus.register(recipientCallId, recipientCallback.callContext)

                            val transferStartCallback = TransferStartCallback(recipientCallback, recipientCallId, callbackHandler)

                            val creatorCallContext = recipientCallback.callContext
                            val listener = creatorCallContext.callbacks as MmsTransferListener

                            listener.onTransferStarted(transferStartCallback)

                            return
                        }
                    }

                    // Reached only when no recipient took the transfer path; an empty list is
                    // still passed on.
                    RecipientHandlerRegistry.dispatch(list, simSlotId, request)
                } catch (e: Exception) {
                    AppLog.error("RecipientHandler", "doStart", "exception: ${e.message}")
                    // This is the same callback object cast earlier, so it must also be a
                    // RecipientCallbackImpl here.
                    val completion = request.callback as RecipientCallbackImpl
                    val recipientError = RecipientError.from(completion.callContext, e)
                    completion.bus.fail(recipientError)
                }
            }
            6 -> {
                val dao = WmcDatabase.getInstance().stickerDao()
                // A null id is passed to deleteById unchanged.
                val stickerPackId = payload as String?
                dao.deleteById(stickerPackId)
                AppLog.debug("StickerCache", "delete.runnable", "id = $stickerPackId. Operation completed")
            }
            else -> {
                (payload as WelcomeWizardNabPageFragment).execPendingActions()
            }
        }
    }
}
