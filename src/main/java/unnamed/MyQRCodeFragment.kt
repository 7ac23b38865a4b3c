/*
 * Shows the user's own QR code and drives an integer state machine (loading, generating,
 * regenerating, generated, regenerated, expired, generate error, presence error) that decides what
 * the image, centre icon, spinner and hint display. The QR code manager reports results through
 * listener callbacks on worker threads; these store the image path and expiry fields, then post to
 * the UI thread to call setQRCodeState. onResume binds the views, raises screen brightness,
 * registers with the session API and the manager, and replays the stored state. onPause undoes
 * each of these steps and tears the manager's request down once no listener remains. Save and
 * share are scheduled as background tasks, and only the state integer survives recreation.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.components.fab.CustomFabContainer
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.qrcode.management.QRCodeManager
import com.ixvano.android.msg.storage.StorageManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI
import com.witsoftware.wmc.uicomponents.ProgressWheel
import java.util.ArrayList
import java.util.Collections
import java.util.Date

/**
 * Fragment responsible for displaying the MyQRCode image.
 */
class MyQRCodeFragment : WmcBaseFragment(), MenuActionListener, MyQRCodeListener, ChatScreenHost<AppGuideItem>, SessionAPI.EventRegistrationCallback, Toolbar.OnMenuItemClickListener {
    /**
     * Bound in onResume. findViewForItem checks isInitialized before using it, but setQRCodeState
     * assumes it is already bound.
     */
    lateinit var qrCodeImageView: ImageView
    /**
     * Centre overlay that shows either the spinner background (not clickable) or the reload icon
     * (clickable), depending on the state.
     */
    lateinit var centerImageView: ImageView
    lateinit var hintTextView: TextView
    lateinit var expirationDateTextView: TextView

    /**
     * Kept indeterminate only while visible, so a hidden spinner does not keep animating.
     */
    lateinit var spinner: ProgressWheel

    /**
     * Image location given by onMyQRCodeReady. It is written on the worker thread before the UI
     * post, and the generated states read it on the UI thread.
     */
    var qrCodeImageFilePath: String? = null

    /**
     * Stored together with the path in onMyQRCodeReady.
     */
    var qrCodeExpirationDate: Date? = null

    /**
     * When true, the next onDisplayed shows the profile-not-found dialog once and then clears the
     * flag.
     */
    var pendingProfileDialog: Boolean = false

    /**
     * While true, showPlaceholder keeps the current image and setQrCodeImageDimmed may lower the
     * alpha; while false the image stays fully opaque.
     */
    var qrCodeImageLoaded: Boolean = false

    /**
     * Set from onMyQRCodeReady and forced to true whenever the expired state is rendered.
     */
    var qrCodeExpired: Boolean = false

    /**
     * True between onDisplayed and onPauseCleanup; cancelPendingOperation shows the overlay only
     * while it is set.
     */
    var fragmentResumed: Boolean = false

    /**
     * The setter is exposed to the JVM as setTabToolbarView. The toolbar stays null until
     * setupTabToolbar runs, and setQRCodeState skips the menu updates while it is null.
     */
    @set:JvmName("setTabToolbarView") var toolbar: CustomToolbar? = null

    /**
     * Recreated on every onResume from the root view; cancelPendingOperation shows the overlay
     * through it.
     */
    var overlayHelper: ComposerLifecycle? = null

    /**
     * Holds one of the companion state constants. It is written to the bundle in
     * onSaveInstanceState and read back in onActivityCreated, with LOADING as the fallback.
     */
    var qrCodeState: Int = QR_CODE_STATE_LOADING

    init {
        // Used as the log tag and as the prefix of scheduled task names.
        tag = "MyQRCodeFragment"
    }

    /**
     * Handles two dialog ids. The positive button of the generate-new-code dialog starts a
     * first-time refresh (GENERATING, not REGENERATING). The positive button of the
     * profile-not-found dialog records an analytics event and opens the profile editor. Every
     * other id or button goes to super, so true is returned only when handled here.
     */
    override fun onDialogResult(dialogId: String, buttonId: String, bundle: DialogBundle): Boolean {
        return when {
            dialogId.equals("com.ixvano.android.msg.QR_CODE_GENERATE_NEW_CODE") -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(buttonId)) {
                    // Request QR code refresh
                    requestQrCodeRefresh(false)
                    true
                } else {
                    super.onDialogResult(dialogId, buttonId, bundle)
                }
            }
            dialogId.equals("com.ixvano.android.msg.QR_CODE_PROFILE_NOT_FOUND") -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(buttonId)) {
                    val reportData = ReportBuilder.createEvent("ux-my-profile-start")
                    reportData.addPayload("source", "qr-code-error-dialog")
                    AnalyticsManager.getInstance().trackEvent(reportData)

                    // Open "Edit profile" screen
                    ComponentProvider.getProfileIntents()
                    startActivity(ProfileIntents.createMyProfileIntent(activity))
                    true
                } else {
                    super.onDialogResult(dialogId, buttonId, bundle)
                }
            }
            else -> super.onDialogResult(dialogId, buttonId, bundle)
        }
    }

    override fun setFabContainer(fab: CustomFabContainer?) {}

    /**
     * Called off the UI thread, so the state change is posted because it touches views. From
     * GENERATED (5) this renders EXPIRED (6) and then requests a regeneration. From REGENERATING
     * (3) the value is logged as unexpected but kept, and no new request is made.
     */
    @WorkerThread
    override fun showExpiredState() {
        runOnUiThread {
            // Update UI
            setQRCodeState(QR_CODE_STATE_EXPIRED)
        }
    }

    /**
     * If a regeneration was running (state 3), setQRCodeState turns this error into EXPIRED (6)
     * instead of 7.
     */
    @WorkerThread
    override fun showGenerateErrorAsync() {
        runOnUiThread {
            // Update UI
            setQRCodeState(QR_CODE_STATE_GENERATE_ERROR)
        }
    }

    /**
     * Runs cancelPendingOperation right after setting the flag, so the overlay can appear as soon
     * as the screen is shown in a finished or expired state.
     */
    override fun onDisplayed() {
        fragmentResumed = true
        cancelPendingOperation()

        if (pendingProfileDialog) {
            pendingProfileDialog = false
            showProfileNotFoundDialog()
        }
    }

    override fun onHidden() {}

    /**
     * Does nothing when the fragment has no activity. onPause passes BRIGHTNESS_OVERRIDE_NONE here
     * to hand brightness back to the system setting.
     */
    private fun applyWindowBrightness(brightness: Float) {
        val window = activity?.window ?: return
        val layoutParams = window.attributes
        layoutParams.screenBrightness = brightness
        window.attributes = layoutParams
    }

    /**
     * Posts the update to the UI thread, passing the fragment and the force flag.
     */
    @WorkerThread
    override fun updateQrCodeAsync(forceRefresh: Boolean) {
        runOnUiThread(QRCodeUpdateRunnable(this, forceRefresh))
    }

    override fun onSettingsChanged() {}

    /**
     * The app guide has exactly one item, and it is anchored to the QR image view.
     */
    override fun getItems(): List<AppGuideItem> {
        return Collections.singletonList(AppGuideItem.MY_QR_CODE)
    }

    override fun getConversationId(): String {
        return "com.ixvano.android.msg.OVERLAY_ID_APP_GUIDE_MY_QR_CODE"
    }

    override fun findViewForItem(item: AppGuideItem): View? {
        // Returns null until onResume has bound the view, so the guide cannot anchor to an unbound
        // property.
        return if (::qrCodeImageView.isInitialized) qrCodeImageView else null
    }

    override fun getRecyclerView(): RecyclerView? {
        return null
    }

    /**
     * The fragment acts as its own guide target; no recycler view backs this screen.
     */
    override fun getAdapter(): AppGuideTarget {
        return this
    }

    /**
     * Called from onPause. Clearing the flag stops cancelPendingOperation from showing the overlay
     * while paused, and the guide overlay is dismissed by the same id that getConversationId
     * returns.
     */
    override fun onPauseCleanup() {
        fragmentResumed = false

        AppGuideOverlays.dismiss(
            this,
            "com.ixvano.android.msg.OVERLAY_ID_APP_GUIDE_MY_QR_CODE"
        )
    }

    override fun isAppGuideOverlay(id: String): Boolean {
        return "com.ixvano.android.msg.OVERLAY_ID_APP_GUIDE_MY_QR_CODE".equals(id)
    }

    /**
     * A null or empty value is logged and ignored, and the state is left unchanged. Otherwise the
     * fields are assigned before the post so the posted block reads them. The expired argument is
     * stored but does not select the state: GENERATED (5) is always requested and becomes
     * REGENERATED (4) when the previous state was 3.
     */
    @WorkerThread
    override fun onMyQRCodeReady(qrCodeInfo: String?, date: Date?, expired: Boolean) {
        if (TextUtils.isEmpty(qrCodeInfo)) {
            AppLog.error(
                tag,
                "onMyQRCodeReady",
                "Invalid qrCodeInfo!"
            )
            return
        }

        qrCodeImageFilePath = qrCodeInfo
        qrCodeExpirationDate = date
        qrCodeExpired = expired

        runOnUiThread {
            // Update UI
            setQRCodeState(QR_CODE_STATE_GENERATED)
        }
    }

    override fun onDetached() {}

    /**
     * The toolbar is stored even when null, so setQRCodeState can skip menu work later.
     */
    override fun setupTabToolbar(toolbar: CustomToolbar?) {
        this.toolbar = toolbar

        if (toolbar == null) {
            AppLog.error(
                tag,
                "setupTabToolbar",
                "Invalid toolbar!"
            )
            return
        }

        // Setup toolbar layout and icon by default
        toolbar.inflateMenu(R.menu.my_qr_code_menu)
        toolbar.setOnMenuItemClickListener(this)
        // Save and share start enabled only for state 4 or 5. For example, state 5 enables both,
        // while state 6 disables both.
        val menuItemEnabled = qrCodeState == QR_CODE_STATE_REGENERATED || qrCodeState == QR_CODE_STATE_GENERATED
        toolbar.setMenuItemEnabled(R.id.action_save, menuItemEnabled)
        toolbar.setMenuItemEnabled(R.id.action_share, menuItemEnabled)
        toolbar.setTitle(R.string.my_qr_code_screen_title)
    }

    override fun getFragmentName(): String {
        return MyQRCodeFragment::class.java.name
    }

    /**
     * Must run on the UI thread because setQRCodeState touches views. The state is switched before
     * the manager is asked, so a result that arrives for a regeneration is mapped through the
     * REGENERATING rules. The dialog passes false and the expired branch passes true.
     */
    fun requestQrCodeRefresh(isRegenerateQrCodeRequest: Boolean) {
        val reportData = ReportBuilder.createQrCodeGenerateEvent(isRegenerateQrCodeRequest)
        AnalyticsManager.getInstance().trackEvent(reportData)

        // Update UI
        setQRCodeState(if (isRegenerateQrCodeRequest) QR_CODE_STATE_REGENERATING else QR_CODE_STATE_GENERATING)

        // Request to regenerate the MyQRCode
        (QRCodeManager.getInstance() as QRCodeManagerImpl).requestNewQrCode()
    }

    /**
     * Returns false when the stored file id is empty, the file cannot be resolved, the media
     * folder or directory cannot be obtained, no Uri can be found or created, or compression
     * fails. It returns true only after a successful write, and notifies a stored-file entry when
     * one is found.
     */
    @WorkerThread
    fun saveQRCodeImage(): Boolean {
        val qrCodeImageUuid = PreferenceStore.getInstance(true)
            .getString(
                "preferences_current_qr_code_image_file_id",
                null
            )
        if (TextUtils.isEmpty(qrCodeImageUuid)) {
            AppLog.warn(
                tag,
                "saveQRCodeImage",
                "Invalid QR Code path!"
            )
            return false
        }

        // Get file location from uuid
        val qrCodeFile = (FileManagerProvider.getInstance() as FileServiceImpl).getFile(qrCodeImageUuid)
        if (qrCodeFile == null) {
            AppLog.error(
                tag,
                "saveQRCodeImage",
                "Failed to obtain file. fileId=$qrCodeImageUuid"
            )
            return false
        }

        // Sample app logo from resources
        val logo = BitmapFactory.decodeResource(resources, ThemeResolver.getResourceId(R.attr.myQRCodeAppLogoResource))

        // Create the combined bitmap from the QR Code and the logo
        val qrCodeBitmap = BitmapFactory.decodeFile(qrCodeFile.absolutePath)
        // The canvas bitmap copies the width, height and config of the decoded QR image, and the
        // QR image is drawn at the origin with an identity matrix.
        val combinedImage = Bitmap.createBitmap(qrCodeBitmap.width, qrCodeBitmap.height, qrCodeBitmap.config)
        val canvas = Canvas(combinedImage)
        canvas.drawBitmap(qrCodeBitmap, Matrix(), null)
        // The logo is centred using integer division. For example, a 601×601 code with a 120×120
        // logo gives (601 − 120) / 2 = 240 for both x and y.
        canvas.drawBitmap(logo, ((qrCodeBitmap.width - logo.width) / 2).toFloat(), ((qrCodeBitmap.height - logo.height) / 2).toFloat(), Paint())

        // Save the combined bitmap in the media folder as myQrCode.png
        val fileType = FileReference("image/png")
        val storageManager = StorageManager.getInstance() as AppStoragePaths
        val rootFolderName = storageManager.mediaRelativePath
        val fileTransferManager = MediaStorePublisher.getInstance()
        val storedLocation = fileTransferManager.getMediaFolder(fileType, rootFolderName)
        if (storedLocation == null) {
            AppLog.error(
                fileTransferManager.tag,
                "storeBitmap",
                "Failed to fetch media folder. mimeType=$fileType, relativePath=$rootFolderName"
            )
        } else if (!fileTransferManager.createDirectory(storedLocation)) {
            AppLog.error(
                fileTransferManager.tag,
                "storeBitmap",
                "Failed to create dir. mimeType=$fileType, relativePath=$rootFolderName"
            )
        } else {
            val newFileName = "myQrCode.png"
            // Looking up an existing entry first makes each save reuse the same myQrCode.png in
            // that folder rather than adding a new one.
            var uri: Uri? = fileTransferManager.findUri(rootFolderName, newFileName, fileType, false)
            if (null == uri) {
                // The size passed is the bitmap's uncompressed byteCount; at 4 bytes per pixel, a
                // 600×600 image gives 1,440,000.
                uri = fileTransferManager.createUri(rootFolderName, newFileName, newFileName, fileType, System.currentTimeMillis(), combinedImage.byteCount, false)
            }
            if (uri == null) {
                AppLog.error(
                    fileTransferManager.tag,
                    "storeBitmap",
                    "Failed to obtain uri. relativePath=$rootFolderName, newFileName=$newFileName"
                )
            } else {
                val format: Int = if (FileIdUtils.isImage(fileType) && "png".equals(fileType.subtype)) {
                    // Image/PNG
                    0
                } else if (FileIdUtils.isImage(fileType) && "jpeg".equals(fileType.subtype)) {
                    // Image/JPEG
                    1
                } else {
                    throw IllegalStateException("Unsupported mimeType: $fileType")
                }
                if (BitmapHelper.compressToUri(combinedImage, uri, format, 100)) {
                    val fileEntry = fileTransferManager.getFileEntry(rootFolderName, newFileName, fileType, false)
                    if (fileEntry != null) {
                        // The second element of the entry is passed on as a nullable String.
                        fileTransferManager.notifyFileStored(fileEntry.second as String?)
                    }
                    return true
                }
            }
        }
        // Reached on every failure branch above, since only a successful compression returns true.
        return false
    }

    /**
     * Only the state integer is restored, and a null bundle gives LOADING. Views are not bound
     * yet, so the state is rendered later in onResume.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Initialize the variables from the bundle
        val qrCodeState = savedInstanceState?.getInt("CURRENT_QR_CODE_STATE", QR_CODE_STATE_LOADING)
        this.qrCodeState = qrCodeState ?: QR_CODE_STATE_LOADING
    }

    /**
     * Request code 1 schedules the same task as the save menu item, and 2 the same as share, each
     * only on RESULT_OK. Any other result code returns silently, and other request codes go to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.debug(
            tag,
            "onActivityResult",
            "requestCode:$requestCode resultCode:$resultCode"
        )

        // Handle action based on request and result codes
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            // Schedule the save task
            val builder = StrandTask.TaskBuilder(
                "$tag.onActivityResult"
            )
            builder.priority = 10
            builder.runnable = DispatchRunnable3(this, 4)
            TaskScheduler.schedule(builder)
        } else if (requestCode == 2) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            // Schedule the share task
            val builder = StrandTask.TaskBuilder(
                "$tag.onActivityResult"
            )
            builder.priority = 10
            builder.runnable = SwitchTask(this, 7)
            TaskScheduler.schedule(builder)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.my_qr_code_fragment, container, false)
    }

    /**
     * Reverses onResume. The flag is cleared and the overlay dismissed, brightness is restored,
     * and the fragment unsubscribes and leaves the listener list. When it was the last listener,
     * the current request is cleared and every handler callback and message is removed, because a
     * null token matches all of them. The next onResume then sees no request and starts the
     * manager again.
     */
    override fun onPause() {
        super.onPause()

        onPauseCleanup()
        applyWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)

        // Unregister session events
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
        val qrCodeManager = QRCodeManager.getInstance() as QRCodeManagerImpl
        val listeners = qrCodeManager.listeners
        listeners.remove(this)
        if (listeners.isEmpty()) {
            qrCodeManager.currentRequest = null
            val handler = qrCodeManager.handler
            if (handler != null) {
                handler.removeCallbacksAndMessages(null)
                qrCodeManager.handler = null
            }
        }
    }

    /**
     * Brightness is forced to full only while the view is available. The views and the overlay
     * helper are rebound on every resume.
     */
    override fun onResume() {
        super.onResume()

        // Set the activity screen brightness to maximum
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.debug(
                tag,
                "setMaximumWindowBrightness",
                "Invalid fragment!"
            )
        } else {
            val window = requireActivity().window
            if (window == null) {
                AppLog.debug(
                    tag,
                    "setMaximumWindowBrightness",
                    "Invalid window!"
                )
            } else {
                val layoutParams = window.attributes
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                window.attributes = layoutParams
            }
        }

        // Proceed only if the context is still valid
        if (ActivityStateChecker.isViewAvailable(this)) {
            // One click dispatcher instance is shared by the QR image and the centre icon.
            val clickListener = ClickActionDispatcher(this, 3)

            // Initialize views
            qrCodeImageView = requireView().findViewById<View>(R.id.iv_qr_code) as ImageView
            qrCodeImageView.setOnClickListener(clickListener)
            centerImageView = requireView().findViewById<View>(R.id.iv_center_image) as ImageView
            centerImageView.setOnClickListener(clickListener)
            hintTextView = requireView().findViewById<View>(R.id.tv_hint) as TextView
            expirationDateTextView = requireView().findViewById<View>(R.id.tv_qr_code_expiration_date) as TextView
            spinner = requireView().findViewById<View>(R.id.pw_spinner) as ProgressWheel

            overlayHelper = ComposerLifecycle(this, requireView())

            // Replays the stored state. For example, a restored EXPIRED (6) has previous state 6,
            // not 3, so a regeneration is requested again.
            setQRCodeState(qrCodeState)
        }

        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        val qrCodeManager = QRCodeManager.getInstance() as QRCodeManagerImpl
        qrCodeManager.listeners.add(this)
        // The manager is started only when no request is already running, so a resume while
        // another listener keeps it active does not restart it.
        if (qrCodeManager.currentRequest == null) {
            qrCodeManager.start()
        }
        ViewLoader.onFragmentResumed(this, true)
    }

    /**
     * The path, expiry date and flags are not saved, so only the state survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save only the relevant information to allow the fragment restoration
        outState.putInt("CURRENT_QR_CODE_STATE", qrCodeState)
    }

    /**
     * Must run on the UI thread after onResume has bound the views. Save and share are disabled
     * first and are not re-enabled here. Transitions out of REGENERATING are then remapped before
     * the new state is rendered.
     */
    fun setQRCodeState(newState: Int) {
        // Reset any previously enabled action menu items
        toolbar?.let {
            it.setMenuItemEnabled(R.id.action_save, false)
            it.setMenuItemEnabled(R.id.action_share, false)
        }

        // Check if we need to set the older state instead of the new one
        val previousState = qrCodeState
        var calculatedState = newState
        // Examples from state 3: new 7 becomes 6, new 5 becomes 4, and new 8 is kept as 8. Any
        // other value is logged and kept unchanged.
        if (previousState == QR_CODE_STATE_REGENERATING && newState != QR_CODE_STATE_ERROR_CHECK_PRESENCE) {
            if (newState == QR_CODE_STATE_GENERATE_ERROR) {
                // A failed regeneration keeps the expired state
                calculatedState = QR_CODE_STATE_EXPIRED
            } else if (newState == QR_CODE_STATE_GENERATED) {
                // A successful regeneration ends in the regenerated state
                calculatedState = QR_CODE_STATE_REGENERATED
            } else {
                AppLog.error(
                    tag,
                    "calculateNewState",
                    "Unexpected QR code states! previousState= $previousState newState=$newState"
                )
            }
        }

        // Set the new state
        qrCodeState = calculatedState
        AppLog.debug(
            tag,
            "setQRCodeState",
            "previousState=$previousState newState=$newState calculatedNewState=$qrCodeState"
        )

        // A value outside the constants matches no branch, so only the menu reset and the log take
        // effect.
        when (qrCodeState) {
            QR_CODE_STATE_LOADING -> {
                hintTextView.visibility =
                        View.INVISIBLE
                expirationDateTextView.visibility = View.INVISIBLE
                showPlaceholder()
                setQrCodeImageDimmed(false)
                setProgressVisible(true)
            }
            QR_CODE_STATE_GENERATING, QR_CODE_STATE_REGENERATING -> showGeneratingState()
            QR_CODE_STATE_REGENERATED, QR_CODE_STATE_GENERATED -> {
                // With an empty path, nothing is loaded and the image view keeps whatever it
                // showed before.
                if (TextUtils.isEmpty(qrCodeImageFilePath)) {
                    AppLog.error(
                        tag,
                        "setQRCodeGeneratedUi",
                        "Invalid qrCodeImageFilePath!"
                    )
                } else {
                    // Load the image from the file path
                    val loadImage = ImageLoader.with(context)
                        .load(qrCodeImageFilePath)
                    loadImage.apply(ImageOptions.create())
                    // The load result is reported to QRCodeImageRequestListener, and the image
                    // goes into qrCodeImageView.
                    loadImage.listener(QRCodeImageRequestListener(this)).into(qrCodeImageView)
                }
            }
            QR_CODE_STATE_EXPIRED -> {
                qrCodeExpired = true
                // Dim the image and show a button over it to reload the image
                setQrCodeImageDimmed(true)
                centerImageView.visibility = View.VISIBLE
                centerImageView.setImageResource(
                    ThemeResolver.getResourceId(R.attr.myQRCodeSpinnerReloadImageResource)
                )
                centerImageView.isClickable = true

                hintTextView.visibility = View.VISIBLE
                hintTextView.setText(R.string.my_qr_code_screen_code_expired_message)
                expirationDateTextView.visibility = View.INVISIBLE
                setProgressVisible(false)

                // Request QR code refresh
                if (previousState != QR_CODE_STATE_REGENERATING) {
                    requestQrCodeRefresh(true)
                } else {
                    cancelPendingOperation()
                }
            }
            QR_CODE_STATE_ERROR_CHECK_PRESENCE, QR_CODE_STATE_GENERATE_ERROR -> {
                var isRefreshingPresence = false
                // Only the presence error checks pending presence requests. The count is read
                // while holding the registry's monitor, and any pending request means the
                // generating view is shown instead of the error.
                if (qrCodeState == QR_CODE_STATE_ERROR_CHECK_PRESENCE) {
                    val presenceListenerRegistry = PresenceManager.getInstance() as PresenceListenerRegistry
                    synchronized(presenceListenerRegistry) {
                        isRefreshingPresence = presenceListenerRegistry.pendingRequestCount > 0
                    }
                }
                if (isRefreshingPresence) {
                    showGeneratingState()
                } else {
                    // Dim the image and show a button over it to reload the image
                    showPlaceholder()
                    setQrCodeImageDimmed(true)
                    centerImageView.visibility =
                            View.VISIBLE
                    centerImageView.setImageResource(ThemeResolver.getResourceId(R.attr.myQRCodeSpinnerReloadImageResource))
                    centerImageView.isClickable = true

                    hintTextView.visibility = View.VISIBLE
                    hintTextView.setText(R.string.my_qr_code_screen_try_generate_first_qr_code_error_message)

                    qrCodeImageView.isClickable = true
                    centerImageView.isClickable = true
                    expirationDateTextView.visibility =
                            View.INVISIBLE

                    setProgressVisible(false)
                }
            }
        }
    }

    /**
     * Leaves an already loaded image in place; otherwise it shows the themed placeholder and turns
     * off clicks on the image.
     */
    fun showPlaceholder() {
        if (qrCodeImageLoaded) {
            return
        }

        qrCodeImageView.setImageResource(ThemeResolver.getResourceId(R.attr.myQRCodeLoadingQRCodePlaceholder))
        qrCodeImageView.isClickable = false
    }

    /**
     * Also switches the centre icon to the spinner background and makes it non-clickable, through
     * setProgressVisible(true).
     */
    fun showGeneratingState() {
        // Show a spinner and a generating message
        hintTextView.visibility = View.VISIBLE
        hintTextView.setText(R.string.my_qr_code_screen_generating_qr_code)

        expirationDateTextView.visibility = View.INVISIBLE

        showPlaceholder()
        setQrCodeImageDimmed(true)
        setProgressVisible(true)
    }

    /**
     * The dialog id matches the branch in onDialogResult, which handles only its positive button.
     * The negative button is added before the positive one.
     */
    @UiThread
    fun showProfileNotFoundDialog() {
        val positiveParams = DialogBundle(Bundle())
        val negativeParams = DialogBundle(Bundle())
        val buttonData = ArrayList<DialogButton>()
        val checkboxData = ArrayList<WmcDialogOption>()
        val title = R.string.my_qr_code_screen_no_profile_dialog_title.toString()
        val message = R.string.my_qr_code_screen_no_profile_dialog_message.toString()
        val negativeButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negativeButton.text = R.string.dialog_cancel.toString()
        buttonData.add(negativeButton.build())
        val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        positiveButton.text = R.string.my_qr_code_screen_no_profile_dialog_edit_button.toString()
        buttonData.add(positiveButton.build())
        WmcDialogHelper.showDialog(
            this,
            DialogConfig(
                "com.ixvano.android.msg.QR_CODE_PROFILE_NOT_FOUND",
                true,
                true,
                false,
                title,
                message,
                false,
                buttonData,
                checkboxData,
                positiveParams,
                negativeParams,
                null,
                null
            )
        )
    }

    /**
     * The alpha is 255 / 5 = 51 only when dimming is requested and an image has loaded; in every
     * other case it is 255.
     */
    fun setQrCodeImageDimmed(dimmed: Boolean) {
        // Do not change the image alpha if the image is not loaded
        val minAlpha = 255 / 5
        val alpha = if (dimmed and qrCodeImageLoaded) minAlpha else OPAQUE_ALPHA

        // Set the alpha for the image view image
        qrCodeImageView.imageAlpha = alpha
    }

    /**
     * Hiding the spinner leaves the centre icon as it is, so callers set that icon themselves.
     */
    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            centerImageView.visibility =
                    View.VISIBLE
            centerImageView.setImageResource(ThemeResolver.getResourceId(R.attr.myQRCodeSpinnerBackgroundResource))
            centerImageView.isClickable = false
            spinner.visibility = View.VISIBLE
            spinner.setIndeterminate(true)
        } else {
            spinner.visibility = View.INVISIBLE
            spinner.setIndeterminate(false)
        }
    }

    /**
     * Does nothing unless the fragment is resumed, the helper exists, and the state is 4, 5 or 6;
     * in that case it shows the overlay.
     */
    fun cancelPendingOperation() {
        if (fragmentResumed && overlayHelper != null) {
            when (qrCodeState) {
                QR_CODE_STATE_REGENERATED, QR_CODE_STATE_GENERATED, QR_CODE_STATE_EXPIRED -> overlayHelper!!.show()
                else -> return
            }
        }
    }

    /**
     * Reads the state without any lock. For example, state 6 with REG_STATE_REGISTERED posts a
     * runnable to the UI thread, while any other state or registration value is ignored.
     */
    override fun onEventRegistration(registrationState: Session.SessionState, error: Session.SessionRegistrationError?, sessionId: Int, msgCount: Int) {
        val isReconnectedWithExpiredQrCode =
            qrCodeState == QR_CODE_STATE_EXPIRED && registrationState == Session.SessionState.REG_STATE_REGISTERED
        if (isReconnectedWithExpiredQrCode) {
            runOnUiThread(
                RegistrationStateRunnable(
                    this,
                    8
                )
            )
        }
    }

    /**
     * Returns false in every case, including when an action is scheduled. Both actions use the
     * same runnables and priority as onActivityResult.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Check if the fragment context is still valid
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.error(
                tag,
                "onMenuItemClick",
                "Discarded. view not available anymore"
            )
            return false
        }

        // Handle action based on menu item
        val currentMenuId = item.itemId
        if (currentMenuId == R.id.action_save) {
            // Schedule the save task
            val builder = StrandTask.TaskBuilder(
                "$tag.onMenuItemClick.save"
            )
            builder.priority = 10
            builder.runnable = DispatchRunnable3(this, 4)
            TaskScheduler.schedule(builder)
        } else if (currentMenuId == R.id.action_share) {
            // Schedule the share task
            val builder = StrandTask.TaskBuilder(
                "$tag.onStateChanged.share"
            )
            builder.priority = 10
            builder.runnable = SwitchTask(this, 7)
            TaskScheduler.schedule(builder)
        }
        return false
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time.
     */
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class RetentionMarker

    /**
     * The state values 1 to 8 are stored in the saved-instance bundle, so renumbering them changes
     * how a saved state is restored.
     */
    companion object {
        /**
         * Fully opaque image alpha, used whenever the image is not dimmed.
         */
        private const val OPAQUE_ALPHA = 255

        private const val QR_CODE_STATE_LOADING: Int = 1

        private const val QR_CODE_STATE_GENERATING: Int = 2

        private const val QR_CODE_STATE_REGENERATING: Int = 3

        private const val QR_CODE_STATE_REGENERATED: Int = 4

        private const val QR_CODE_STATE_GENERATED: Int = 5

        private const val QR_CODE_STATE_EXPIRED: Int = 6

        private const val QR_CODE_STATE_GENERATE_ERROR: Int = 7

        private const val QR_CODE_STATE_ERROR_CHECK_PRESENCE: Int = 8
    }
}
