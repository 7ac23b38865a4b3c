package unnamed

import android.view.View

/** The call button of the dialer: does its primary action with the number typed. [kind] 0 is the dialer. */
class CallButtonClickListener(private val fragment: CallsDialerFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.doDialerClickAction(fragment.primaryAction ?: "NONE")
    }
}
