package unnamed

import com.ixvano.android.msg.sharewith.ShareWithActionActivity

/** Shares the vCard files [items] with [recipients] once they are read. */
class VcardShareCallback(
    private val activity: ShareWithActionActivity,
    private val chatType: Int,
    private val recipients: ArrayList<Any?>,
    private val items: List<*>,
) {

    /** The vCards were read: they are shared, or the share ends when none could be. */
    fun onVcardsLoaded(vcards: List<String>) {
        activity.runOnUiThread {
            if (vcards.isEmpty()) {
                activity.finishOperation(false)
            } else {
                activity.shareResources(recipients, items, chatType)
            }
        }
    }
}
