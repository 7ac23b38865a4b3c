package unnamed

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo

/**
 * Told whether the phone number of the SIM in [slotId] could be found, before a group MMS of
 * [fragment] is sent from it: sends it again once found, else tells the user the SIM cannot be
 * used for group MMS ([GroupMmsChatFragment.showInvalidSimDialog]).
 */
class RetrySendGroupMmsCallback(
    @JvmField val slotId: Int,
    @JvmField val fragment: GroupMmsChatFragment,
    @JvmField val subject: String?,
    @JvmField val message: String?,
    @JvmField val attachments: List<*>?,
    @JvmField val confirmed: Boolean,
    @JvmField val fromDraft: Boolean,
) : SimSlotManager.SimSlotListener {

    override fun onSlotSelected(simSlotInfo: SIMSlotInfo) {
        fragment.runOnUiThread(Runnable {
            if (fragment.isAdded) {
                fragment.sendGroupMms(slotId, subject ?: "", message ?: "", attachments, confirmed, fromDraft)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSlotUnavailable() {
        fragment.runOnUiThread(Runnable {
            if (fragment.isAdded) {
                fragment.showInvalidSimDialog(slotId, subject ?: "", message ?: "", attachments as List<Attachment>?)
            }
        })
    }
}
