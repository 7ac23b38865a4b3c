package unnamed

import android.view.View

/**
 * A click listener that runs an action of the screen it belongs to ([target]), picked by [kind]:
 * 1 the left button of the dialer does its action with the number typed.
 */
open class ClickActionListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> (target as CallsDialerFragment).doDialerClickAction(target.dialerAction)
            else -> AppLog.warning("ClickActionListener", "onClick", "unknown kind=$kind")
        }
    }
}
