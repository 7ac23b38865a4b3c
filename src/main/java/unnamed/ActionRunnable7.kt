/*
 * Runs one of three deferred updates chosen by kind, casting target to the type that kind expects.
 * Kind 0 puts the ongoing-call screen into a restricted state. Kind 1 refreshes a media preview's
 * parent, and any other kind pushes a car notification update for a URI. A target and kind that do
 * not match throw a ClassCastException at run time.
 */
package unnamed

import android.view.View
import android.widget.ImageView

import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.VoiceCallActionManager
import com.ixvano.android.msg.components.actionbar.CustomActionsBar
import com.dortatra.wcl.URI

class ActionRunnable7(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // requireView throws IllegalStateException if the fragment's view is already
                // destroyed when this runnable runs.
                with(target as CallsOngoingActionsFragment) {
                    requireView().findViewById<View>(R.id.tv_call_signal_strength)
                        .visibility = View.GONE

                    // Disable all actions
                    val actionsBar: CustomActionsBar =
                        requireView().findViewById(R.id.ab_custom_actions)
                    // The share, new-call and chat actions stay visible but disabled, while the
                    // enriched and participants actions are removed from the bar.
                    actionsBar.setOverflowViewEnable(false)
                    actionsBar.setActionEnable("com.ixvano.android.msg.ACTION_SHARE_SKETCH_AND_MAP", false)
                    actionsBar.setActionEnable("com.ixvano.android.msg.ACTION_NEW_CALL", false)
                    actionsBar.setActionEnable("com.ixvano.android.msg.ACTION_CHAT", false)
                    actionsBar.hideAction("com.ixvano.android.msg.ACTION_ENRICHED")
                    actionsBar.hideAction("com.ixvano.android.msg.ACTION_CONFERENCE_PARTICIPANTS")

                    // Hide all overlays
                    OverlayHelper.dismiss(this, "com.ixvano.android.msg.OVERLAY_ID_OVERFLOW_ACTIONS_BAR")
                    hideEnrichCallOverlay()
                    hideConferenceParticipantsOverlay()
                    hideShareMapOverlay()
                    hideShareSketchOverlay()

                    // Disable additional call to action availability
                    val callBackView: View =
                        requireView().findViewById<ImageView>(R.id.iv_call_back)
                    callBackView.isEnabled = false
                    // Half alpha greys out the call-back button to match its disabled state.
                    callBackView.alpha = 0.5f
                }
            }

            1 -> {
                with(target as PreviewItemFragment) {
                    // Only a MediaExchangePreviewFragment parent is refreshed; a null or other
                    // parent makes this branch do nothing.
                    if (parentFragment is MediaExchangePreviewFragment) {
                        (parentFragment as MediaExchangePreviewFragment).updateHeaderInfo()
                        (parentFragment as MediaExchangePreviewFragment).updateToolbar()
                    }
                }
            }

            else -> {

                with(target as URI) {
                    VoiceCallActionManager.updateAndroidAutoNotification(this)
                }
            }
        }
    }
}
