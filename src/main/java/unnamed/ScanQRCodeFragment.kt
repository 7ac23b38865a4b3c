/*
 * Camera screen that decodes QR codes and hands them to QRCodeManagerImpl, with the scan type
 * taken from the fragment arguments. startScanning registers this fragment as a listener, starts
 * the preview, and posts a two-minute timeout task. Each decoded code stops decoding and goes to
 * processScan. Results come back through onContactScanned or onScanFailed, which post UI tasks
 * that may show dialogs. onDialogResult then either resets the scanner or opens the scanned vCard.
 * stopScanning, run on pause or abort, undoes the listener registration and cancels the pending
 * callbacks. readArguments must assign infoView before any updateInfoText call.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.fab.CustomFabContainer
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.external.ExternalIntentReceiverActivity
import com.ixvano.android.msg.qrcode.management.QRCodeManager
import com.dortatra.wcl.vcard.VCard
import java.text.Collator

/**
 * This fragment allows the user to scan a QR code; the type of scan is read from the arguments.
 */
open class ScanQRCodeFragment : BaseScanFragment(), MenuActionListener, ScreenNameProvider {

    /**
     * Dialog ids select the branch in onDialogResult. QR_CODE_FILE_PATH_KEY reads the vCard path
     * back out of the dialog bundle.
     */
    companion object {
        private const val CHATBOT_INVALID_QR_CODE_DIALOG =
            "com.ixvano.android.msg.CHATBOT_INVALID_QR_CODE"
        private const val QR_CODE_SCAN_CONFIRMATION_DIALOG =
            "com.ixvano.android.msg.QR_CODE_SCAN_CONFIRMATION"
        private const val QR_CODE_FILE_PATH_KEY =
            "com.ixvano.android.msg.FILE_PATH"
        /**
         * 2 * 60 * 1000 = 120000 ms, the delay before the timeout task runs.
         */
        private const val QR_CODE_TIMEOUT = 2 * 60 * 1000 // 2 minutes

        private const val QR_CODE_INVALID_CONTACT_DIALOG =
            "com.ixvano.android.msg.QR_CODE_INVALID_CONTACT"
    }

    init {
        logTag = "ScanQRCodeFragment"
    }

    /**
     * Created anew by each startScanning and set to null by stopScanning; it holds only the
     * timeout task.
     */
    var timeoutHandler: Handler? = null

    /**
     * Assigned in readArguments. Touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var infoView: TextView

    /**
     * Defaults to 0 when the argument is absent, and is passed unchanged to processScan.
     */
    var scanType = 0

    final override fun onScanFailed(error: Int) {
        // The error code is handed to a task run on the UI thread. The vCard path below reports
        // failure with code 1.
        runOnUi(ChatbotDialogTask(this, error))
    }

    final override fun onDialogResult(
        dialogId: String,
        result: String,
        bundle: DialogBundle
    ): Boolean {
        // Returns true for a handled button. Unmatched ids and buttons fall through to the
        // superclass.
        when (dialogId) {
            CHATBOT_INVALID_QR_CODE_DIALOG,
            QR_CODE_INVALID_CONTACT_DIALOG -> {
                // Dismiss (the dialog's neutral button) and cancel reset the scanner so the user can scan again.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == result || "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" == result
                    || "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == result) {
                    // user pressed ok or cancel: reset
                    updateInfoText(false, isConnected())
                    resetScanState()
                    return true
                }
            }

            // Dismiss or cancel aborts the scanned result. Positive opens the vCard file whose
            // path was stored in the dialog bundle.
            QR_CODE_SCAN_CONFIRMATION_DIALOG -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == result
                    || "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == result) {
                    // cancel the scan
                    updateInfoText(false, isConnected())
                    resetScanState()
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                    // open VCard received while scanning the QR code
                    val filePath = bundle.get(QR_CODE_FILE_PATH_KEY) as String?
                    val intentCreator = AnalyticsWrapper.getIntentCreator()
                    val context: Context? = getContext()
                    val intent: Intent? =
                        intentCreator.createVCardIntent(context, filePath)
                    // A missing intent counts as a failed scan, error code 1, which shows the
                    // failure flow again.
                    if (intent == null) {
                        AppLog.error(
                            logTag,
                            "openVCard",
                            "onQRCodeSuccessfullyScanned: Invalid vCard intent!"
                        )
                        onScanFailed(1)
                    } else if (!IntentUtils.startActivityForResultSafely(
                            this,
                            intent,
                            88
                        )
                    ) {
                        AppLog.error(
                            logTag,
                            "openVCard",
                            "No application to handle intent. $intent"
                        )
                        IntentUtils.showToast(
                            R.string.action_cant_be_started, 0, activity
                        )
                    }
                    return true
                }
            }
        }
        return super.onDialogResult(dialogId, result, bundle)
    }


    /**
     * Left empty, so no floating action button is configured for this screen.
     */
    final override fun setFabContainer(fabContainer: CustomFabContainer?) {
    }

    final override fun startScanning() {
        // The base setup runs first. The listener is then registered so that results produced by
        // this scan reach this fragment.
        super.startScanning()
        // update scanning UI
        updateInfoText(false, isConnected())
        // start listening scan result callbacks from QR Code manager
        (QRCodeManager.getInstance() as QRCodeManagerImpl).listeners.add(this)
        startPreview()

        val collator: Collator = ContactUtils.collator

        // The Handler binds to the calling thread's Looper. FragmentTask with code 7 runs after
        // 120000 ms unless stopScanning clears it first.
        timeoutHandler = Handler()
        timeoutHandler!!.postDelayed(FragmentTask(
            this, 7), QR_CODE_TIMEOUT.toLong()
        )
    }

    final override fun onPreviewStopped() {
        // ignored
    }

    override fun requestPermissions() {
        // The permission request is delegated to ViewLoader.load with true.
        ViewLoader.load(this, true)
    }

    final override fun onContactScanned(vCard: VCard, filePath: String) {
        // Identification falls back from the vCard name to its phone number, and then to an empty
        // string, which is logged as an error. For example, a card with no name but a TEL entry is
        // identified by that number.
        var identification = VCardPropertyUtils.getName(vCard)
        if (TextUtils.isEmpty(identification)) {
            val telValue = VCardPropertyUtils.getPhoneNumber(vCard)
            if (!TextUtils.isEmpty(telValue)) {
                identification = telValue.toString()
            } else {
                AppLog.error(
                    logTag,
                    "getVCardIdentification",
                    "Unable to get VCard identification!"
                )
                identification = ""
            }
        }
        AppLog.debug(
            logTag, "onContactQRCodeSuccessfullyScanned",
            "identification=$identification, filePath=$filePath"
        )

        // The task runs on the UI thread with code 2, the identification and the file path.
        runOnUi(
            ContactScanTask(
                this,
                identification,
                2, filePath
            )
        )
    }

    final override fun stopCamera() {
        // clear scanning data
        barcodeView.stopDecoding()
        // With isConnected false, the text shows the disconnected message and the offline color.
        updateInfoText(false, false)
    }

    final override fun restartCamera() {
        // Resets and shows the normal hint in the connected color.
        resetScanState()
        // update scanning UI
        updateInfoText(false, true)
    }

    /**
     * Does nothing when not attached. arguments!! and view!! throw if there are no arguments or
     * the view is not yet created, so this must run after onCreateView.
     */
    final override fun readArguments() {
        if (!ActivityStateChecker.isAttached(this)) {
            return
        }
        super.readArguments()
        // read type of scan from the arguments
        scanType = arguments!!.getInt(
            "com.ixvano.android.msg.intent.extra.EXTRA_QR_CODE_SCAN_TYPE",
            0
        )
        // instantiate the info view
        infoView = view!!.findViewById(R.id.tv_info)
    }

    /**
     * Subclasses override this to change the hint shown while connected and not validating.
     */
    @StringRes
    open fun getScanHintRes(): Int {
        // return hint text resource
        return R.string.scan_qr_code_point_camera
    }

    /**
     * Undoes startScanning: it removes the preview and hint callbacks posted on barcodeView,
     * unregisters from the manager, stops decoding, and cancels the timeout. A second call, for
     * example onScanAborted followed by onPause, finds the handler null and only logs.
     */
    @UiThread
    fun stopScanning() {
        val runnables = arrayOf<Runnable>(previewTask, hintTask)
        for (runnable in runnables) {
            barcodeView.removeCallbacks(runnable)
        }
        (QRCodeManager.getInstance() as QRCodeManagerImpl).listeners.remove(this)
        // clear scanning data
        barcodeView.stopDecoding()
        if (timeoutHandler == null) {
            AppLog.error(logTag, "stopViewTimeOut", "Invalid handler!")
            return
        }
        // Passing null removes every pending callback and message on this handler, including the
        // timeout task.
        timeoutHandler!!.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    /**
     * Updates the informative text to the user
     *
     * @param fading true if the scanned code is being validated, or false otherwise
     * @param isConnected true if the client is connected, false otherwise
     */
    fun updateInfoText(fading: Boolean, isConnected: Boolean) {
        // Being disconnected overrides everything. Connected and fading shows the validating text;
        // otherwise the scan hint is shown. For example, (true, false) still yields
        // rollout_disconnected.
        val textId = if (!isConnected) {
            R.string.rollout_disconnected
        } else {
            if (fading) {
                R.string.scan_qr_code_validating
            } else {
                getScanHintRes()
            }
        }
        infoView.setText(textId)
        // Set the appropriate text color
        val textColorRes = ThemeResolver.resolveAttribute(
            if (isConnected) {
                R.attr.scanQRCodeScreenInfoTextColor
            } else {
                R.attr.scanQRCodeScreenOfflineInfoTextColor
            }
        )
        // context!! throws if the fragment is detached.
        val textColor = ContextCompat.getColor(context!!, textColorRes)
        infoView.setTextColor(textColor)
    }

    /**
     * Shows a dialog with invalid code message
     */
    @UiThread
    fun showInvalidCodeDialog() {
        val appName = getString(R.string.app_name)
        val message = getString(
            R.string.scan_qr_code_invalid_code_message, appName
        )
        val positiveRunnableBundle =  DialogBundle(Bundle())
        val negativeRunnableBundle = DialogBundle(Bundle())
        val dialogButtons: ArrayList<DialogButton> = ArrayList()
        val title: String? = (R.string.scan_qr_code_invalid_code_title.toString())
        val dismissButton = ButtonFactory.create(message, "value",
            "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"
        )
        dismissButton.text = R.string.dialog_dismiss.toString()
        dialogButtons.add(dismissButton.build())
        WmcDialogHelper.show(
            this, DialogConfig(
                QR_CODE_INVALID_CONTACT_DIALOG,
                true,
                true,
                false, title, message,
                false, dialogButtons,
                ArrayList(),
                positiveRunnableBundle,
                negativeRunnableBundle,
                null, null
            )
        )
    }

    final override fun onScanStarted() {
        // ignored
    }

    final override fun onScanAborted() {
        // An aborted scan is torn down fully, just like a pause.
        stopScanning()
    }

    /**
     * Decoding stops before the result is processed, so no second code arrives while this one is
     * being validated.
     */
    final override fun onBarcodeScanned(barcodeResult: ScanResult) {
        // update scanning UI
        updateInfoText(true, isConnected())
        // Stop the scan
        barcodeView.stopDecoding()
        // notify QR code manager about scan result
        (QRCodeManager.getInstance() as QRCodeManagerImpl).processScan(scanType, barcodeResult.rawResult.text)
    }

    final override fun onScanPaused() {
        // ignored
    }

    final override fun setupToolbar(toolbar: CustomToolbar?) {
        // A null toolbar is logged and left untouched.
        if (toolbar == null) {
            AppLog.error(logTag, "setupTabToolbar", "Invalid toolbar!")
            return
        }
        toolbar.reset()
        toolbar.setTitle(R.string.scan_qr_code_screen_title)
    }

    final override fun getScreenName(): String {
        // Uses the runtime class, so subclasses report their own name.
        return javaClass.name
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.scan_qr_code_fragment,
            container,
            false
        )
    }

    final override fun onPause() {
        // Stopping here keeps the timeout and camera callbacks from firing while the screen is not
        // in the foreground.
        super.onPause()
        stopScanning()
    }

    final override fun getRecyclerView(): RecyclerView? {
        // Returns null because the screen has no list.
        return null
    }

    final override fun openUri(uri: Uri) {
        // Any URI opens ExternalIntentReceiverActivity with ACTION_VIEW and the URI as its data.
        val targetIntent = Intent(requireContext(), ExternalIntentReceiverActivity::class.java)
        targetIntent.setAction(Intent.ACTION_VIEW)
        targetIntent.setData(uri)
        startActivity(targetIntent)
    }
}
