package unnamed

import android.content.Intent
import android.view.View
import com.ixvano.android.msg.calls.ui.dialer.CallsDialerActivity

/**
 * The dialer button of the call controls: opens the dialer over the call with the digits typed
 * before (kept by the fragment across dialer openings). [kind] 1 is the ongoing call dialer.
 */
class OpenDialerClickListener(
    private val fragment: CallsOngoingControlFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        val intent = Intent(activity, CallsDialerActivity::class.java)
        intent.putExtra("com.ixvano.android.msg.DIALER_NUMBERS", fragment.dialerNumbers)
        intent.putExtra("com.ixvano.android.msg.DIALER_IN_CALL", kind == 1)
        activity.startActivity(intent)
    }
}
