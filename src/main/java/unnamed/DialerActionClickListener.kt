package unnamed

import android.view.View

/**
 * A secondary button of the dialer: "MORE" opens the menu of the other actions, any other action
 * is done with the number typed. [kind] 1 is the more button.
 */
class DialerActionClickListener(
    private val kind: Int,
    private val fragment: CallsDialerFragment,
    private val action: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (action == "MORE") {
            fragment.showMoreActionOptionsDialog(true)
        } else {
            fragment.doDialerClickAction(action)
        }
    }
}
