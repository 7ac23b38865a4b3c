package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.actionbar.CustomActionsBar

/**
 * The overflow menu of the call actions bar: lists the standard call actions (chat, share a sketch
 * or map, new call, and merge or transfer when there are two calls) as an overlay over the call
 * actions screen, whose overlay results run the chosen one. Actions the bar turned off are shown
 * disabled.
 */
class CustomActionsListener(private val fragment: CallsOngoingActionsFragment, private val bar: CustomActionsBar) :
    CustomActionsBar.Listener {

    override fun onOverflowClicked(bar: CustomActionsBar, disabledActions: Set<String>) {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return
        }
        val flow = WmcOverlayFlow.createOverlay(OVERLAY_ID_OVERFLOW_ACTIONS_BAR)
        flow.isCancelable = true
        add(flow, ACTION_CHAT, R.string.call_action_chat, disabledActions)
        add(flow, ACTION_SHARE_SKETCH_AND_MAP, R.string.call_action_share_sketch_map, disabledActions)
        add(flow, ACTION_NEW_CALL, R.string.call_action_new_call, disabledActions)
        if (BlockingPolicy.getCalls().size > 1) {
            add(flow, ACTION_MERGE, R.string.call_action_merge, disabledActions)
            add(flow, ACTION_TRANSFER_CALL, R.string.call_action_transfer, disabledActions)
        }
        flow.show(fragment)
    }

    private fun add(flow: WmcOverlayFlow, id: String, title: Int, disabled: Set<String>) {
        val action = OverlayActionFactory.createBuilder(id)
        action.title = title.toString()
        action.isEnabled = id !in disabled && bar.isActionEnabled(id)
        flow.addAction(action)
    }

    private companion object {
        const val OVERLAY_ID_OVERFLOW_ACTIONS_BAR = "com.ixvano.android.msg.OVERLAY_ID_OVERFLOW_ACTIONS_BAR"
        const val ACTION_CHAT = "com.ixvano.android.msg.ACTION_CHAT"
        const val ACTION_SHARE_SKETCH_AND_MAP = "com.ixvano.android.msg.ACTION_SHARE_SKETCH_AND_MAP"
        const val ACTION_NEW_CALL = "com.ixvano.android.msg.ACTION_NEW_CALL"
        const val ACTION_MERGE = "com.ixvano.android.msg.ACTION_MERGE"
        const val ACTION_TRANSFER_CALL = "com.ixvano.android.msg.ACTION_TRANSFER_CALL"
    }
}
