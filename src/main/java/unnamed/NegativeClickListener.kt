package unnamed

import android.os.Bundle
import android.view.View
import com.ixvano.android.msg.R
import com.ixvano.android.msg.provisioning.rcspromotion.RcsPromotionActivity

/**
 * The reject button of the RCS promotion screen ([RcsPromotionActivity], [action] 0): asks, in
 * the dialog "com.ixvano.android.msg.RCS_PROMOTION_WARNING", whether the user really leaves rich
 * messaging off, with a "don't show again" check box. The screen handles the answer: the
 * destructive button records the check box and closes the screen; cancel keeps the screen.
 * The cancel button of the sticker share panel ([StoreShareNavFragment], [action] 2): closes the
 * panel's bottom sheet, or its screen when it is not in one.
 */
class NegativeClickListener(
    @JvmField val target: Any,
    @JvmField val action: Int
) : View.OnClickListener {

    /** The cancel button of the sticker share panel [fragment]. */
    constructor(fragment: StoreShareNavFragment) : this(fragment, 2)

    override fun onClick(v: View) {
        if (action == 2) {
            val fragment = target as StoreShareNavFragment
            val host = fragment.host
            if (host != null) {
                host.dismiss(true)
            } else {
                fragment.activity?.finish()
            }
            return
        }
        if (action != 0) {
            AppLog.error(TAG, "onClick", "Unsupported action=$action")
            return
        }
        val activity = target as RcsPromotionActivity
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        val buttons = ArrayList<DialogButton>()
        val cancel = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        cancel.text = activity.getString(R.string.dialog_cancel)
        buttons.add(cancel.build())
        val reject = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
        reject.text = activity.getString(R.string.rcs_promotion_warning_reject)
        buttons.add(reject.build())
        val config = DialogConfig(
            "com.ixvano.android.msg.RCS_PROMOTION_WARNING",
            true,
            false,
            false,
            activity.getString(R.string.rcs_promotion_warning_title),
            activity.getString(R.string.rcs_promotion_warning_message),
            false,
            buttons,
            ArrayList(),
            DialogBundle(Bundle()),
            DialogBundle(Bundle()),
            null,
            null
        )
        // The check box state comes back under BOTTOM_IS_CHECKED with every result.
        val dontShowAgain = DialogCheckOption()
        dontShowAgain.text = activity.getString(R.string.dialog_dont_show_again)
        config.addCheckOption(dontShowAgain)
        WmcDialogHelper.show(activity, config)
    }

    private companion object {
        const val TAG = "RcsPromotionManager"
    }
}
