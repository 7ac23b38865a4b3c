/*
 * Reacts to the result of a store package lookup for a chat fragment. When the package is
 * available, it opens the package details screen from that fragment, provided the fragment is
 * still alive. When it is not available, it logs the result and shows a dialog with one neutral OK
 * button telling the user the pack is unknown.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R

class DoViewPackActionListener(val fragment: BaseChatFragment) : StorePackageListener {

    /**
     * {@inheritDoc}
     */
    override fun onPackageAvailable(packageId: String) {
        // We can't open activity in another activity if it is already destroyed
        if (!ActivityStateChecker.isFragmentAlive(fragment)) {
            return
        }
        AppLog.log(fragment.logTag, "doViewPackAction.onPackageAvailable", "id = $packageId")
        val intentCreator = AppBackupProvider.getIntentCreator()
        // requireContext is reached only after the liveness check above has passed.
        val context = fragment.requireContext()
        val intent = intentCreator.createStorePackageDetailsIntent(context, packageId, null)
        fragment.startActivity(intent)
    }

    /**
     * {@inheritDoc}
     */
    override fun onPackageNotAvailable() {
        AppLog.log(fragment.logTag, "doViewPackAction.onPackageNotAvailable", "")
        val args = DialogBundle(Bundle())
        val extras = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        val title = R.string.sticker_pack_unknown_title.toString()
        val message = R.string.sticker_pack_unknown_message.toString()

        // Build neutral button
        val neutralButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
        neutralButton.label = R.string.dialog_ok.toString()
        buttons.add(neutralButton.build())

        // Show dialog
        val dialogConfig = DialogConfig("com.ixvano.android.msg.STORE_PACKAGE_UNKNOWN",
                true, true, false, title, message, false, buttons, options, args, extras,
                null, null)
        WmcDialogHelper.show(fragment, dialogConfig)
    }
}
