package unnamed

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo

/**
 * Sends a group MMS of [fragment]'s group ([GroupMmsChatFragment.sendGroupMms]) from the SIM slot
 * [slotId]: run once the slot is known, either given (a dialog's answer, with the [recipients] the
 * message goes to) or chosen through a SIM picker ([onSlotSelected]).
 */
class SendGroupMmsRunnable private constructor(
    @JvmField val fragment: GroupMmsChatFragment,
    @JvmField var slotId: Int,
    @JvmField val subject: String?,
    @JvmField val message: String?,
    @JvmField val attachments: List<*>?,
    @JvmField val confirmed: Boolean,
    @JvmField val fromDraft: Boolean,
    @JvmField val recipients: Set<*>,
) : Runnable, SimSlotManager.SimSlotListener {

    /** The send waits for the SIM slot chosen in a SIM picker. */
    constructor(
        fragment: GroupMmsChatFragment, subject: String?, message: String?, attachments: List<*>?,
        confirmed: Boolean, fromDraft: Boolean,
    ) : this(fragment, -1, subject, message, attachments, confirmed, fromDraft, emptySet<Any>())

    /** The send from the slot [slotId] to [recipients] (the group's members), answered in a dialog. */
    constructor(
        fragment: GroupMmsChatFragment, recipients: Set<*>, slotId: Int, subject: String?, message: String?,
        attachments: List<*>?,
    ) : this(fragment, slotId, subject, message, attachments, true, false, HashSet(recipients))

    override fun run() {
        if (!fragment.isAdded) {
            return
        }
        AppLog.debug("SendGroupMmsRunnable", "run", "slot=$slotId recipients=${recipients.size}")
        fragment.sendGroupMms(slotId, subject ?: "", message ?: "", attachments, confirmed, fromDraft)
    }

    override fun onSlotSelected(simSlotInfo: SIMSlotInfo) {
        slotId = simSlotInfo.slotId
        fragment.runOnUiThread(this)
    }

    override fun onSlotUnavailable() {
        AppLog.warn("SendGroupMmsRunnable", "onSlotUnavailable", "No SIM to send the group MMS from")
    }
}
