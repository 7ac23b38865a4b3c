/*
 * Handles a tap on the reject button of the terms screen: it disables the owner's buttons and then
 * shows one of three dialogs. When the config flag for deleting the account on rejection is set,
 * the owner's delete-account dialog is shown whether or not the account is provisioned. Otherwise
 * a provisioned account gets a confirmation dialog with cancel and continue buttons. An
 * unprovisioned one gets a warning with a single dismiss button. The two dialogs carry different
 * ids, so whoever handles the result can tell them apart.
 */
package unnamed

import android.os.Bundle
import android.view.View

import com.ixvano.android.msg.R

class RejectTermsClickListener(
    @JvmField val owner: TermsAndConditionsFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Buttons are disabled before any dialog appears, and nothing in this method enables them
        // again.
        owner.setButtonsEnabled(false)
        if (AccountUtils.isProvisioned()) {
            val config = ConfigManager.instance
            // The flag defaults to false when it is absent, so without it a provisioned user falls
            // through to the confirmation dialog.
            if (config.getBoolean("/wcl/config/invokedeleteaccountrejectedtc", false)) {
                owner.showRejectWithDeleteAccountDialog()
                return
            }

            val bundle = DialogBundle(Bundle())
            val bundle1 = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val items = ArrayList<DialogListItem>()
            val title = R.string.terms_and_conditions_reject.toString()
            val message = R.string.terms_and_conditions_reject_dialog_message.toString()

            val negative = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            negative.text = R.string.dialog_cancel.toString()
            // Adds the negative button to the list and starts the positive one
            val positive = DialogButtonBuilder2.addAndCreateNext(
                negative,
                "value",
                buttons,
                "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
            )
            positive.text = R.string.dialog_continue.toString()
            // The positive button is added last, so the list holds cancel first and then continue.
            buttons.add(positive.build())

            WmcDialogHelper.showDialog(
                owner,
                DialogConfig(
                    "com.ixvano.android.msg.REJECT_TERMS_CONFIRMATION",
                    true,
                    false,
                    false,
                    title,
                    message,
                    false,
                    buttons,
                    items,
                    bundle,
                    bundle1,
                    null,
                    null
                )
            )
            return
        }

        val config = ConfigManager.instance
        // This repeats the flag check from the provisioned branch, so an unprovisioned user also
        // gets the delete-account dialog when the flag is set.
        if (config.getBoolean("/wcl/config/invokedeleteaccountrejectedtc", false)) {
            owner.showRejectWithDeleteAccountDialog()
            return
        }

        val bundle = DialogBundle(Bundle())
        val bundle1 = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val items = ArrayList<DialogListItem>()
        val title = R.string.terms_and_conditions_reject_without_continue_dialog_title.toString()
        val message = R.string.terms_and_conditions_reject_without_continue_dialog_message.toString()

        val negative = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negative.text = R.string.terms_and_conditions_reject_without_continue_dialog_dismiss_button.toString()
        // Only the dismiss button is added here, so this warning offers no continue choice, unlike
        // the provisioned confirmation.
        buttons.add(negative.build())

        WmcDialogHelper.showDialog(
            owner,
            DialogConfig(
                "com.ixvano.android.msg.REJECT_TERMS_WARNING",
                true,
                false,
                false,
                title,
                message,
                false,
                buttons,
                items,
                bundle,
                bundle1,
                null,
                null
            )
        )
    }
}
