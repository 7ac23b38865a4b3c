/*
 * A click on an overlay action passes the action's data and id to its owner's handleAction, with
 * true.
 */
package unnamed

import android.view.View

class OverlayFlowActionClickListener(private val actionOwner: ActionOwner, private val action: OverlayFlowAction) : View.OnClickListener {

    override fun onClick(view: View) {
        actionOwner.handleAction(action.data, action.actionId, true)
    }

}
