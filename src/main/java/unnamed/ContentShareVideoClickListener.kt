package unnamed

import android.view.View

/**
 * The share video button of the call controls: starts sharing this side's camera video in the
 * call ([CallsOngoingControlFragment.startVideoShare]). [kind] 0 is the call controls.
 */
class ContentShareVideoClickListener(
    private val fragment: CallsOngoingControlFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (BlockingPolicy.getActiveCall() == null) {
            AppLog.warning(fragment.logTag, "onClick", "video share: no active call (kind=$kind)")
            return
        }
        fragment.startVideoShare()
    }
}
