package unnamed

import android.view.View
import com.ixvano.android.msg.R

/**
 * Shows a screen again after its data changed, as [kind] picks: 0 the content share screen shows
 * whether the web access shares video in the call (its own share actions are hidden meanwhile);
 * 1 the chat details show their title and subtitle again; 3 the delivery info of a group chat
 * shows its rows again (the contacts changed); 4 the device management screen's devices are being
 * asked for again (DeviceManagementAdapter.refreshDevices tells it first): the list shows, without
 * the empty state, until they come.
 */
class RefreshRunnable @JvmOverloads constructor(private val target: Any, private val kind: Int = 0) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as CallsContentShareFragment
                if (!ActivityStateChecker.isFragmentValid(fragment)) {
                    return
                }
                if (WebAccessManager.getInstance().isWebAccessVideoSharing()) {
                    fragment.requireView().findViewById<View>(R.id.large_holder_actions).visibility = View.GONE
                }
            }
            1 -> {
                val fragment = target as ChatDetailsBaseFragment
                if (ActivityStateChecker.isFragmentValid(fragment)) {
                    fragment.updateToolbarTitle()
                    fragment.updateToolbarSubtitle()
                }
            }
            3 -> {
                // The contacts changed: the rows show the participants' names again.
                val fragment = target as GroupChatDeliveryInfoFragment
                if (ActivityStateChecker.isFragmentValid(fragment)) {
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
            4 -> {
                val fragment = target as DeviceManagementFragment
                if (ActivityStateChecker.isFragmentValid(fragment)) {
                    DeviceListViews.showEmpty(fragment, false)
                }
            }
            else -> AppLog.warning("RefreshRunnable", "run", "unknown kind=$kind for $target")
        }
    }
}
