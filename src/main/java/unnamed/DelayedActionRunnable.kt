/*
 * Runs one of several deferred UI or capability actions, picked by the action code, on a target
 * whose type must match that code.
 */
package unnamed

import android.widget.RelativeLayout
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.dortatra.wcl.URI

class DelayedActionRunnable(val target: Any, val action: Int) : Runnable {

    override fun run() {
        // Each branch casts target, so a mismatched type throws ClassCastException. Codes 0 to 7
        // have their own branch, and every other code goes to the single-chat details action. Code
        // 0 logs and then installs the close button listener.
        when (action) {
            0 -> {
                val fragment = target as LoginFragment
                AppLog.info(fragment.logTag, "setCloseButtonActivityResultClickListener", "")
                fragment.getBinding().closeButton.setOnClickListener(LoginClickListener(fragment, 0))
            }

            1 -> (target as BaseChatFragment).refresh()

            2 -> CapabilitiesManager.getInstance().requestCapabilities(target as URI, true)

            3 -> (target as ChatComposer).setExpanded(false)

            4 -> (target as ChatbotHeaderFragment).updateHeader()

            5 -> (target as GroupChatFragment).updateTitle(null)

            6 -> ViewUtils.animateVisibility(target as RelativeLayout, 375, true)

            7 -> {
                val fragment = target as SettingsListFragment
                fragment.reloadSettings()
                fragment.settingsAdapter.refresh()
            }

            else -> (target as SingleChatDetailsFragment).onAction("add_participant")
        }
    }
}
