package unnamed

import java.util.Date

/**
 * The user's QR code screen, told by the QR code manager ([QRCodeManagerImpl]) how the code
 * goes (from a worker thread, unless said otherwise) and by its tab host when it is shown.
 */
interface MyQRCodeListener {
    /** The code expired. */
    fun showExpiredState()

    /** No code could be made. */
    fun showGenerateErrorAsync()

    /** The screen's tab is shown (UI thread). */
    fun onDisplayed()

    /** The screen's tab is hidden (UI thread). */
    fun onHidden()

    /** The code must be shown again; [forceRefresh] asks a new one. */
    fun updateQrCodeAsync(forceRefresh: Boolean)

    /** The settings the code is made from changed (UI thread). */
    fun onSettingsChanged()

    /** The code's image is at [qrCodeInfo] (a path), valid until [date]; [expired] when it already expired. */
    fun onMyQRCodeReady(qrCodeInfo: String?, date: Date?, expired: Boolean)

    /** The screen left its host (UI thread). */
    fun onDetached()

    /** The name of the screen, for the logs and analytics. */
    fun getFragmentName(): String
}
