package unnamed

/** The QR code image of [fragment] was saved ([saved]) or not ([action] 0): the user is told. */
class QrCodeSavedRunnable(
    @JvmField val action: Int,
    @JvmField val fragment: QrCodeFragment,
    @JvmField val saved: Boolean
) : Runnable {
    override fun run() {
        if (action == 0 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.onQrCodeSaved(saved)
        }
    }
}
