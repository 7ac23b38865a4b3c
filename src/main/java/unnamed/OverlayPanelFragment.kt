package unnamed

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R

/**
 * Draws an overlay as a panel ([OverlayPanelBinding]): its title, message, optional details and
 * one button per action. A tapped action is handed to the screen the overlay was shown for (its
 * target or parent fragment, as an overlay result with the action's data), then the panel closes.
 */
abstract class OverlayPanelFragment<S : WmcOverlay> : ActionOwnerHost<S, OverlayPanelBinding>() {

    override val layoutResId: Int
        get() = R.layout.overlay_panel

    /** The title of the overlay, or null. */
    abstract fun titleOf(overlay: S): CharSequence?

    /** The message of the overlay, or null. */
    abstract fun messageOf(overlay: S): CharSequence?

    /** More text shown under the message, or null. */
    open fun detailsOf(overlay: S): CharSequence? = null

    /** The actions offered. */
    abstract fun actionsOf(overlay: S): List<WMCOverlayFlowAction>

    /** Whether back and a touch outside close the overlay. */
    open fun isCancelableOverlay(overlay: S): Boolean = true

    override fun overlayId(): String = (currentOverlay() as? WmcOverlay)?.id ?: super.overlayId()

    override fun onViewsCreated() {
        val overlay = state
        val context = requireContext()
        isCancelable = isCancelableOverlay(overlay)
        bindText(binding.title, WmcOverlayFlow.resolveText(context, titleOf(overlay)))
        bindText(binding.message, WmcOverlayFlow.resolveText(context, messageOf(overlay)))
        bindText(binding.details, WmcOverlayFlow.resolveText(context, detailsOf(overlay)))
        binding.actions.removeAllViews()
        for (action in actionsOf(overlay)) {
            val button = Button(context)
            button.text = WmcOverlayFlow.resolveText(context, action.title)
            button.isEnabled = action.isEnable
            if (action.icon > 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.icon, 0, 0)
            }
            button.setOnClickListener { handleAction(action.data, action.id, true) }
            binding.actions.addView(button, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun bindText(view: android.widget.TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Hands the action [actionId] with [data] to the screen the overlay was shown for; closes the
     * overlay when [dismiss].
     */
    fun handleAction(data: DialogBundle?, actionId: String, dismiss: Boolean) {
        val result = data ?: DialogBundle(Bundle())
        @Suppress("DEPRECATION")
        val screen: Fragment? = targetFragment ?: parentFragment
        if (screen is WmcBaseFragment) {
            screen.processOnOverlayResult(overlayId(), actionId, result)
            if (dismiss) {
                dismissAllowingStateLoss()
            }
        } else {
            sendResult(result, actionId, dismiss)
        }
    }
}
