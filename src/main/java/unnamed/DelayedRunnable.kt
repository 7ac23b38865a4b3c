package unnamed

import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity

/**
 * Kind 1: the user's QR code image was saved ([MyQRCodeFragment]), so it is shared. Kind 3: gives
 * the focus back to the number input of the login screen and opens the keyboard, once the
 * confirmation dialog is gone.
 */
class DelayedRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val fragment = target as MyQRCodeFragment
                if (!ActivityStateChecker.isViewAvailable(fragment)) {
                    return
                }
                // Where the save task put it (see MyQRCodeFragment.saveQRCodeImage).
                val relativePath = (com.ixvano.android.msg.storage.StorageManager.getInstance() as AppStoragePaths).mediaRelativePath
                val uri = MediaStorePublisher.getInstance().findUri(relativePath, "myQrCode.png", FileReference("image/png"), false)
                if (uri == null) {
                    AppLog.error("MyQRCodeFragment", "shareQRCode", "Saved QR code image not found")
                    return
                }
                val share = android.content.Intent(android.content.Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(android.content.Intent.EXTRA_STREAM, uri)
                    .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                fragment.startActivity(android.content.Intent.createChooser(share, null))
            }
            3 -> {
                val activity = target as ProvisioningLoginACSActivity
                if (!ActivityStateChecker.isActivityValid(activity)) {
                    return
                }
                val input = activity.binding.numberInput
                input.requestFocus()
                KeyboardUtils.showKeyboard(input)
            }
            else -> AppLog.error("DelayedRunnable", "run", "Unsupported kind=$kind for $target")
        }
    }
}
