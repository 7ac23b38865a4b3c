/*
 * Reapplies the rollout bar's top offset for the given position, and does nothing unless the bar
 * is shown and has both params and an anchor view.
 */
package unnamed

import com.ixvano.android.msg.announcements.RolloutBar

class RolloutBarRunnable(val rolloutBar: RolloutBar, val position: Int) : Runnable {
    override fun run() {
        val rolloutBarParams = rolloutBar.params
        if (rolloutBar.isShown && rolloutBarParams != null) {
            val rolloutBarAnchor = rolloutBar.anchorView
            if (rolloutBarAnchor != null) {
                rolloutBar.applyTopOffset(position, rolloutBarAnchor)
            }
        }
    }
}
