/*
 * Runs a still-photo camera screen that switches between a live camera view and a preview of the
 * captured photo. onActivityCreated reads the mode, camera side and layout options from the
 * intent, the fragment arguments and saved state, binds the views, and then either starts the
 * camera or reopens the photo preview. onResume asks for the camera permission and registers with
 * CameraManager; onPause undoes that registration and releases the camera. Camera and focus
 * callbacks enable the controls, refresh the flash icon and finish a capture that takePicture had
 * to postpone. backToCamera reverses the view changes made by showPreviewFragment.
 */
package com.ixvano.android.msg.media.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment

import com.ixvano.android.msg.R
import com.ixvano.android.msg.media.camera.CameraController.CameraFacing

import java.io.File
import java.lang.ref.WeakReference

import kotlin.math.abs

import unnamed.ActivityStateChecker
import unnamed.AppBackupProvider
import unnamed.AppLogger
import unnamed.ArgumentRunnable
import unnamed.BlockingPolicy
import unnamed.CapturedImageEvent
import unnamed.CaptureListener
import unnamed.BackPressListener
import unnamed.CameraManager
import unnamed.CameraMode
import unnamed.CameraStateListener
import unnamed.DeferredTask
import unnamed.DialogBundle
import unnamed.DispatchRunnable
import unnamed.FileManagerProvider
import unnamed.FlashToggleListener
import unnamed.ImageUpdateRunnable
import unnamed.LogHelper
import unnamed.PermissionHelper
import unnamed.PhotoPreviewFragment
import unnamed.PreviewListener
import unnamed.RestoreTask
import unnamed.ResumeRunnable
import unnamed.SelfieStickerCheck
import unnamed.StrandTask
import unnamed.TakePictureRunnable
import unnamed.ThemeResolver
import unnamed.UpdatePreviewRunnable
import unnamed.ActivityUtils
import unnamed.ValueLogger
import unnamed.ViewUtils
import unnamed.WmcTaskDispatcher

/**
 * 카메라 촬영 미디어 작업을 담당하는 Fragment 클래스
 */
class CameraPhotoFragment : CameraFragment<CameraController>(), Camera.PreviewCallback,
    CameraFragmentListener, BackPressListener, CameraStateListener, CaptureListener,
    PermissionHelper.PermissionCallback, PreviewListener {

    /**
     * flag indicating we are showing the preview of the image or not
     */
    @JvmField var inPreviewMode = false

    /**
     * flag indicating whether action bars should have been hidden or not
     */
    var hideActionBars = false

    /**
     * current orientation
     */
    @JvmField var orientation = 0

    /**
     * fragment with image preview
     */
    var previewFragment: PhotoPreviewFragment? = null

    /**
     * view holder for camera preview fragment
     */
    lateinit var previewHolderView: View

    /**
     * preview actions buttons wrapper view
     */
    lateinit var photoPreviewActions: View

    /**
     * preview image component
     */
    var cameraPreview: CameraPreview? = null

    /**
     * listener receiving the camera events of this fragment
     */
    @JvmField var listener: CameraFragmentListener? = null

    /**
     * flag indicating the front camera should be used
     */
    var frontCamera = false

    /**
     * 마지막 플래시 설정을 보관
     */
    var flashMode: String? = null

    /**
     * splash view shown while the camera is starting
     */
    lateinit var splashView: View

    /**
     * flag indicating the image preview should be shown right after capture
     */
    var showPreviewAfterCapture = true

    /**
     * target snap size
     */
    var previewWidth = -1
    /**
     * Both sizes keep -1 when the fragment arguments do not supply the matching preview width or
     * height key.
     */
    var previewHeight = -1

    /**
     * weak reference to this fragment
     */
    var selfRef: WeakReference<CameraPhotoFragment?>? = null

    /**
     * flag indicating the take picture button should not be able to be clicked
     */
    var suspended = false

    /**
     * flag indicating a take picture request was placed
     */
    var pictureRequested = false

    /**
     * flag indicating the surface view and the camera are ready to display image
     */
    var cameraReady = false

    /**
     * Held by onCameraReady for the whole ready transition and by onCameraUpdate around its flash
     * icon refresh.
     */
    val lock = Any()
    /**
     * Held by backToCamera while it resets the photo preview views and brings the camera views
     * back.
     */
    val stateLock = Any()

    /**
     * Face 용 Silhouette
     */
    lateinit var faceSilhouette: ImageView

    /**
     * Face 용 for Frame
     */
    val faceRect = RectF()

    /**
     * Silhouette 용 For OverLay
     */
    lateinit var faceSilhouetteLayout: RelativeLayout

    /**
     * Silhouette 용 For OverLay Tooltip
     */
    lateinit var faceSilhouetteTooltip: TextView

    init {
        // Assigning the inherited tag property from the constructor leaks this before construction
        // ends, so the warning is suppressed.
        @Suppress("LeakingThis")
        tag = "CameraPhotoFragment"
    }

    /**
     * Back is consumed only while the captured photo is shown, and it returns to the live camera.
     * Returning false lets the host handle back as usual.
     */
    override fun onBackPressed(): Boolean {
        if (inPreviewMode) {
            backToCamera()
            return true
        }
        return false
    }

    /**
     * suspended must be updated before setControlsEnabled runs, because that method ignores enable
     * requests while suspended. For example, setProgressVisible(false) first clears suspended and
     * only then re-enables the buttons.
     */
    override fun setProgressVisible(visible: Boolean) {
        suspended = visible
        setControlsEnabled(!suspended)
        if (listener != null) {
            listener!!.setProgressVisible(visible)
        }
    }

    /**
     * The callback is unregistered first, so it handles one result only. Any permission explicitly
     * mapped to false stops initialisation. Null values and an empty map both still lead to
     * initCamera.
     */
    override fun onPermissionsResult(results: HashMap<String?, Boolean?>) {
        PermissionHelper.unregister(this)
        for ((_, value) in results)
            if (value == false) return
        initCamera()
    }

    /**
     * Both volume keys act as the shutter, so they pass the same readiness checks as a tap on the
     * button.
     */
    override fun onVolumeKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            takePicture()
            return true
        }
        return false
    }

    /**
     * A positive answer on the camera-unavailable dialog closes the activity, and a neutral answer
     * on the save-error dialog returns to the camera. Any other tag and action pair goes to the
     * base class.
     */
    override fun onDialogAction(tag: String, action: String, data: DialogBundle): Boolean {
        if (tag.equals("com.ixvano.android.msg.CAMERA_CANNOT_BE_USED")) {
            if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                activity!!.finish()
                return true
            }
        } else if (tag.equals("com.ixvano.android.msg.CAMERA_ERROR_SAVING_PHOTO")) {
            if ("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL".equals(action)) {
                backToCamera()
                return true
            }
        }
        return super.onDialogAction(tag, action, data)
    }

    /**
     * Only broadcasts whose action equals capturedFileId are handled here; their payload is passed
     * to a background runnable and true is returned. Any other action returns false unhandled.
     */
    @WorkerThread
    override fun onBroadcastReceived(action: String, intent: String): Boolean {
        if (!capturedFileId.equals(action))
            return false
        runInBackground(DispatchRunnable(4, this, intent))
        return true
    }

    /**
     * Once the captured photo is on screen in preview mode, the live camera container is hidden
     * behind it. A false result leaves the views untouched.
     */
    override fun onPreviewVisibility(visible: Boolean) {
        if (visible && inPreviewMode) {
            previewContainer.apply {
                requestLayout()
                invalidate()
                visibility = View.GONE
            }
        }
    }

    /**
     * Ignored once the fragment is no longer active. A registered listener takes over the event
     * completely. Without one, an ongoing call routes through CameraLauncher; otherwise a toast is
     * shown and the activity closes.
     */
    override fun onCameraConnect() {
        if (!ActivityStateChecker.isActive(this)) return

        if (listener != null) {
            listener!!.onCameraConnect()
            return
        }

        // camera not available
        if (BlockingPolicy.isCallOngoing()) {
            CameraLauncher.launch(this)
            return
        }
        Toast.makeText(activity, R.string.camera_connection_fail, Toast.LENGTH_SHORT)
            .show()
        activity!!.finish()
    }

    /**
     * cameraReady is set inside the lock so that takePicture and updateFaceDetection see a ready
     * camera. The earlier setControlsEnabled(true) is ignored while suspended is true, so the
     * final setProgressVisible(false) is what clears suspended and turns the controls on in that
     * case. setupSelfieSticker runs after updateFlashIcon so it can hide the flash button again in
     * selfie sticker mode.
     */
    override fun onCameraReady(facing: CameraFacing) {
        AppLogger.info(tag, "onCameraReady", "onCamera | ready")
        synchronized(lock) {
            cameraReady = true
            setControlsEnabled(true)
            updateFlashIcon(true)
            setupSelfieSticker()
            previewContainer.visibility = View.VISIBLE
            splashView.visibility = View.GONE

            if (listener != null)
                listener!!.onCameraReady(facing)

            setProgressVisible(false)
        }
    }

    override fun onCameraClosed() {}

    /**
     * With init set to true the stored flashMode is re-applied rather than advanced. The refresh
     * is skipped for CAMERA_CLOSED, but the listener is told about every update, including
     * closing.
     */
    override fun onCameraUpdate(facing: CameraFacing) {
        AppLogger.info(tag, "onCameraUpdate", "onCamera | update | state=$facing")
        if (facing !== CameraFacing.CAMERA_CLOSED)
            synchronized(lock) { updateFlashIcon(true) }
        // repassar evento para o listener
        if (listener != null)
            listener!!.onCameraUpdate(facing)
    }

    override fun onImageCaptured(bitmap: Bitmap) {
        // capturedFileId is passed as both identifiers of the published event.
        CameraManager.instance.publish(CapturedImageEvent(capturedFileId, capturedFileId, bitmap))
    }

    override fun onFocusMode(enabled: Boolean) {}

    override fun onZoomChanged(currentZoom: Int) {}

    override fun onCameraReleased() {}

    override fun onBitmapReady(bitmap: Bitmap) {}

    /** The preview shows the captured picture (or could not load it). */
    override fun onPreviewLoaded(result: Boolean) = onPreviewVisibility(result)

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {}

    override fun backToCamera() {
        // Logs the controller and whether the fragment is resumed before deciding anything.
        AppLogger.debug(
            tag,
            "backToCamera", "Current camera  = $cameraController" +
                    "  is resumed = " + isResumed()
        )
        // Nothing happens unless the fragment is resumed, and in that case inPreviewMode stays
        // unchanged. Without a controller the camera is initialised from scratch; otherwise only
        // the existing preview is restarted.
        if (!isResumed) return
        inPreviewMode = false
        if (cameraController == null)
            initCamera()
        else {
            cameraPreview!!.startPreview()
        }
        synchronized(stateLock) {
            // With action bars hidden, the method stops here after hiding the buttons. It skips
            // the photo preview reset and the call to super.backToCamera.
            if (hideActionBars) {
                buttonsWrapper.visibility = View.GONE
                return
            }

            // The preview image is cleared of transformations and its bitmap, and the filter index
            // returns to 0, so the next capture starts with clean state.
            previewFragment!!.let { preview ->
                // reload preview fragment
                preview.objectList.visibility = View.INVISIBLE
                preview.previewImage.apply {
                    applyTransformation(getClearAllTransformationsType())
                    imageView.setImageBitmap(null)
                    if (mode == 0) {
                        reset()
                    }
                    // A source that is still attached is reloaded later through a posted runnable
                    // instead of inside this locked block.
                    if (source != null) {
                        post(ImageUpdateRunnable(this, false, 1))
                    }
                }
                preview.previewImage.visibility = View.GONE
                preview.filterPosition = 0
            }
            previewHolderView.visibility = View.GONE
            photoPreviewActions.visibility = View.GONE
            previewContainer.visibility = View.VISIBLE
            // The splash covers the camera again until onCameraReady hides it.
            splashView.visibility = View.VISIBLE
        }
        buttonsWrapper.visibility = View.VISIBLE
        super.backToCamera()
    }

    override fun isPreviewMode(): Boolean {
        return inPreviewMode
    }

    override fun setOrientation(orientation: Int) {
        // Selfie sticker mode ignores rotation, so orientation keeps its last value. That value is
        // also the one handed to a newly created preview fragment.
        if (cameraMode === CameraMode.SELFIE_STICKER) return
        this.orientation = orientation

        // rotate buttons
        for (i in 0 until buttonsWrapper.childCount) {
            ViewUtils.rotateView(
                buttonsWrapper.getChildAt(i),
                orientation,
                CameraLauncher.rotationInterpolator
            )
        }

        // set preview components orientation
        if (previewFragment != null)
            previewFragment!!.setComponentsRotation(orientation, true)
    }

    @WorkerThread
    override fun reopenCamera() {
        // The reopen work runs as a background runnable instead of on the calling thread.
        runInBackground(ArgumentRunnable(this, 1))
    }

    fun initCamera() {
        AppLogger.debug(tag, "initCamera", "Going to initialize camera")
        // Handler() binds to the looper of the calling thread, so the caller must run on a looper
        // thread. Posting defers the setup until the current callback has returned.
        Handler().post(DeferredTask(this, 2))
    }

    fun setControlsEnabled(enable: Boolean) {
        // With hideActionBars set, the controls are never touched. While suspended, enable
        // requests are dropped but disable requests still apply. The touch listener of the preview
        // container is removed whenever the controls are disabled.
        if (hideActionBars || enable && suspended)
            return
        buttonsWrapper.visibility = if (enable) View.VISIBLE else View.GONE
        flashButton.isEnabled = enable
        rotateButton.isEnabled = enable
        takePictureButton.isEnabled = enable
        previewContainer.setOnTouchListener(if (enable) touchListener else null)
    }

    /**
     * With init set to true, the current flashMode is shown and applied unchanged. With init set
     * to false, the mode moves one step along the cycle auto to on to off to auto, and flashMode
     * is then read back from the controller. Example: flashMode "on" with init false shows the off
     * icon, sets "off", and then stores whatever getFlashMode reports.
     */
    fun updateFlashIcon(init: Boolean) {
        // verificar se existe flash disponivel
        if (!cameraController.hasFlash()) {
            flashButton.visibility = View.GONE
            return
        }
        flashButton.apply {
            isEnabled = true
            visibility = View.VISIBLE
        }
        // atualizar icone
        flashButton.apply {
            // The click listener is set again on each call, before the checks on flashMode that
            // may return early.
            setOnClickListener(FlashToggleListener(this@CameraPhotoFragment, 2))
            // A missing flashMode is taken from the controller. If the controller has none either,
            // the icon is left unchanged. Any string other than auto, on or off also leaves both
            // the icon and the mode unchanged.
            if (flashMode == null) {
                flashMode = cameraController.getFlashMode()
                if (flashMode == null) return@apply
            }
            if ("auto".equals(flashMode, ignoreCase = true)) {
                if (init) {
                    setImageResource(ThemeResolver.resolveAttr(R.attr.cameraFlashAuto))
                    cameraController.setFlashMode("auto")
                } else {
                    setImageResource(ThemeResolver.resolveAttr(R.attr.cameraFlashOn))
                    cameraController.setFlashMode("on")
                }
            } else if ("on".equals(flashMode, ignoreCase = true)) {
                if (init) {
                    setImageResource(ThemeResolver.resolveAttr(R.attr.cameraFlashOn))
                    cameraController.setFlashMode("on")
                } else {
                    setImageResource(ThemeResolver.resolveAttr(R.attr.cameraFlashOff))
                    cameraController.setFlashMode("off")
                }
            } else if ("off".equals(flashMode, ignoreCase = true)) {
                if (init) {
                    setImageResource(ThemeResolver.resolveAttr(R.attr.cameraFlashOff))
                    cameraController.setFlashMode("off")
                } else {
                    setImageResource(ThemeResolver.resolveAttr(R.attr.cameraFlashAuto))
                    cameraController.setFlashMode("auto")
                }
            }
            if (!init)
                flashMode = cameraController.getFlashMode()
        }
    }

    fun showPreviewFragment() {
        // criar fragmento de preview
        if (previewFragment == null) {
            val fragmentManager = childFragmentManager
            val fragment = fragmentManager.findFragmentById(R.id.fl_preview_fragment_view_holder)
            if (fragment != null) {
                previewFragment = fragment as PhotoPreviewFragment
                previewFragment!!.listener = this
            } else {
                val bundle = Bundle()
                bundle.putInt(
                    "com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_PREVIEW_COMPONENTS_ORIENTATION",
                    orientation
                )
                // preview features follow the declaration order of the camera modes
                bundle.putInt(
                    "com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_PREVIEW_FEATURES",
                    if (hideActionBars) 0 else when (cameraMode.ordinal) {
                        1 -> 0
                        2 -> 1
                        3 -> 4
                        else -> 3
                    }
                )
                bundle.putInt(
                    "com.ixvano.android.msg.intent.extra.EXTRA_SKETCH_PHOTO_ACTION",
                    if (cameraMode === CameraMode.NONE) 1 else 2
                )
                // The fragment arguments are copied last, so any key they share with the values
                // computed above replaces those values.
                arguments?.let { bundle.putAll(it) }
                previewFragment = PhotoPreviewFragment()
                previewFragment!!.arguments = bundle
                previewFragment!!.listener = this
                // show fragment
                fragmentManager.beginTransaction()
                    .replace(R.id.fl_preview_fragment_view_holder, previewFragment as Fragment)
                    .show(previewFragment as Fragment).commitAllowingStateLoss()
            }
        }
        // Preview mode is set before the mode-specific handling, so the sketch branch returns with
        // inPreviewMode already true. It also returns without posting the image update or hiding
        // the buttons.
        inPreviewMode = true

        when (cameraMode) {
            CameraMode.SKETCH_IMAGE -> {
                // Sketch mode hands the path of the captured file to AppBackupProvider instead of
                // showing the photo here.
                val capturedFile: File =
                    FileManagerProvider.getInstance().getFile(capturedFileId)
                val filePath: String = capturedFile.path
                AppBackupProvider.getInstance().setCameraPictureResult(this, filePath)
                return
            }
            CameraMode.SELFIE_STICKER -> {
                // setup preview area
                previewContainer.bringChildToFront(faceSilhouetteLayout)
                // hide and show
                faceSilhouetteLayout.visibility = View.VISIBLE

                // Set android view to visible
                faceSilhouetteTooltip.visibility = View.GONE
                faceSilhouette.visibility = View.VISIBLE
                faceSilhouette.setBackgroundResource(ThemeResolver.resolveAttr(R.attr.imageViewSelfieStickerSilhouetteSuccess))
            }
            else -> {}
        }
        // Without a captured file id, only a warning is logged. The buttons and the autofocus view
        // are still hidden below.
        if (TextUtils.isEmpty(capturedFileId)) {
            AppLogger.warn(
                tag,
                "updatePhotoPreview",
                "Invalid filePath! Not able to set the image preview."
            )
        } else {
            // The image update is posted to the holder view so that it runs after the holder's
            // pending layout work.
            previewHolderView.post(UpdatePreviewRunnable(this, 0))
        }
        buttonsWrapper.visibility = View.GONE
        autoFocusView.visibility = View.GONE
    }

    fun setupSelfieSticker() {
        AppLogger.info(tag, "setSelfieStickers", "mCameraMode=$cameraMode")
        // Outside selfie sticker mode this method does nothing. In that mode it hides the rotate
        // and flash buttons and shows the face overlay. It also makes this fragment the preview
        // owner of the controller.
        if (cameraMode === CameraMode.SELFIE_STICKER) {
            rotateButton.visibility = View.GONE
            flashButton.visibility = View.GONE

            faceSilhouetteLayout.visibility = View.VISIBLE
            faceSilhouetteTooltip.visibility = View.VISIBLE
            faceSilhouette.visibility = View.VISIBLE
            // The restore runnable is posted so it runs once the silhouette has been laid out.
            faceSilhouette.post(RestoreTask(this, 3))
            (cameraController as CameraController).previewOwner = this
        }
    }

    fun setTakePictureEnabled(enabled: Boolean) {
        // Follows the same rule as setControlsEnabled: while suspended, only disabling applies.
        // Setting pressed to the opposite of enabled makes a disabled shutter look pressed.
        if (enabled && suspended) return

        takePictureButton.isEnabled = enabled
        takePictureButton.isClickable = enabled
        takePictureButton.isPressed = !enabled
    }

    fun updateFaceDetection(face: Array<Camera.Face>) {
        // Face updates are dropped until onCameraReady has set cameraReady.
        if (!cameraReady) {
            AppLogger.error(tag, "updateFace", "Camera not ready.")
            return
        }
        // Without face detection the whole silhouette counts as the face, and the shutter is
        // always allowed.
        if (!cameraController.isFaceDetectionSupported()) {
            faceRect.set(Rect(0, 0, faceSilhouette.width, faceSilhouette.height))
            faceSilhouette.setBackgroundResource(
                ThemeResolver.resolveAttr(R.attr.imageViewSelfieStickerSilhouetteSuccess)
            )
            faceSilhouetteTooltip.visibility = View.GONE
            setTakePictureEnabled(true)
        } else if (face.isNotEmpty()) {
            // Only the first detected face is used. Camera.Face.rect is given in driver
            // coordinates from -1000 to 1000.
            faceRect.set(face[0].rect)
            faceSilhouette.setBackgroundResource(
                ThemeResolver.resolveAttr(R.attr.imageViewSelfieStickerSilhouetteSuccess)
            )
            faceSilhouetteTooltip.apply {
                visibility = View.VISIBLE
                setBackgroundResource(
                    ThemeResolver.resolveAttr(R.attr.imageViewSelfieStickerSilhouetteTooltipSuccess)
                )
                setText(R.string.selfie_sticker_face_detected)
            }
            // The shutter is re-enabled only when it is currently blocked, which avoids repeated
            // state changes on every detection callback.
            if (!takePictureButton.isEnabled || !takePictureButton.isClickable) {
                setTakePictureEnabled(true)
            }
        } else {
            faceSilhouette.setBackgroundResource(
                ThemeResolver.resolveAttr(R.attr.imageViewSelfieStickerSilhouetteUnsuccessful)
            )
            faceSilhouetteTooltip.apply {
                visibility = View.VISIBLE
                setBackgroundResource(
                    ThemeResolver.resolveAttr(
                        R.attr.imageViewSelfieStickerSilhouetteTooltipUnsuccessful
                    )
                )
                setText(R.string.selfie_sticker_face_not_detected)
            }
            if (takePictureButton.isEnabled || takePictureButton.isClickable) {
                setTakePictureEnabled(false)
            }
            // Calculate frame rectangles base on face recognized position and setTopLeft coordinate
            val imageViewRect = Rect()
            val previewRect = Rect()
            faceSilhouette.getGlobalVisibleRect(imageViewRect)
            cameraPreview!!.getGlobalVisibleRect(previewRect)
            // The offsets are taken as absolute distances between the silhouette's and the
            // preview's on-screen origins.
            val left: Int = abs(imageViewRect.left - previewRect.left)
            val top: Int = abs(imageViewRect.top - previewRect.top)
            val right: Int = left + faceSilhouette.width
            val bottom: Int = top + faceSilhouette.height
            val frameRect = Rect(left, top, right, bottom)
            // Translate to draw frame in a coordinate like Camera.Area
            val matrix = Matrix()
            matrix.postTranslate(
                -(cameraPreview!!.previewWidth / 2f),
                -(cameraPreview!!.previewHeight / 2f)
            )
            matrix.postScale(
                2000f / cameraPreview!!.previewWidth,
                2000f / cameraPreview!!.previewHeight
            )
            faceRect.set(frameRect)
            matrix.mapRect(faceRect)
            // The matrix is local, so the reset does not affect the faceRect that has already been
            // mapped.
            matrix.reset()
        }
    }

    @Synchronized
    fun takePicture() {
        if (!pictureRequested && (!takePictureButton.isEnabled || !cameraReady || suspended)) {
            return
        }
        // The progress state, and with it the suspended controls, remains after this method
        // returns. onCameraReady is one caller that clears it.
        setProgressVisible(true)
        // check if we're still focusing the lens now
        val controller = cameraController as CameraController
        // While the lens is focusing or a capture is already running, the request is only
        // recorded. onAutoFocus or onAutoFocusMoving calls takePicture again later.
        if (controller.focusing || controller.capturing) {
            AppLogger.info(
                tag,
                "takePicture",
                "Camera is still focusing, postponing picture capture."
            )
            pictureRequested = true
            return
        }
        pictureRequested = false

        // prepare for capture
        prepareForCapture()
        // The capture runs as a strand task named after this fragment's tag with priority 10, so
        // this method returns before the picture is taken.
        val builder = StrandTask.Builder(tag + ".takePicture")
        builder.priority = 10
        builder.setRunnable(
            TakePictureRunnable(
                this,
                1
            )
        )
        WmcTaskDispatcher.execute(StrandTask(builder))
    }

    override fun onAutoFocus(success: Boolean, camera: Camera) {
        super.onAutoFocus(success, camera)
        // A pending capture is retried whether the focus succeeded or not.
        if (pictureRequested) {
            AppLogger.info(tag, "onAutoFocus", "Taking picture after focus finished.")
            takePicture()
        }
    }

    override fun onAutoFocusMoving(start: Boolean, camera: Camera) {
        super.onAutoFocusMoving(start, camera)
        // A pending capture is retried only when the focus movement stops, not when it starts.
        if (!start && pictureRequested) {
            AppLogger.info(tag, "onAutoFocusMoving", "Taking picture after focus finished.")
            takePicture()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.camera_photo_screen, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        selfRef = WeakReference(this)
        // Mode flags are checked in a fixed order: selfie sticker, then sketch, then crop,
        // otherwise NONE. With no intent, cameraMode keeps its previous value.
        val activity = activity!!
        val intent: Intent? = activity.intent

        // process intent
        if (intent != null) {
            // modo de funcionamento
            when {
                intent
                    .getBooleanExtra("com.ixvano.android.msg.intent.extra.CAMERA_SELFIE_STICKER", false) -> {
                    cameraMode = CameraMode.SELFIE_STICKER
                }
                intent
                    .getBooleanExtra("com.ixvano.android.msg.intent.extra.CAMERA_SKETCH_IMAGE", false) -> {
                    cameraMode = CameraMode.SKETCH_IMAGE
                }
                intent
                    .getBooleanExtra("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_CROP_IMAGE", false) -> {
                    cameraMode = CameraMode.CROP_IMAGE
                }
                else -> {
                    cameraMode = CameraMode.NONE
                }
            }
            // obter lado da camera
            if (intent.hasExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE_FRONT_CAMERA"))
                frontCamera = intent.getBooleanExtra(
                    "com.ixvano.android.msg.intent.extra.CAMERA_PICTURE_FRONT_CAMERA",
                    false
                )
            // verificar argumentos do fragmento
            val arguments = arguments
            // Argument values replace those from the intent. A missing front camera argument
            // resets frontCamera to false even if the intent asked for the front camera.
            if (arguments != null) {
                hideActionBars =
                    arguments.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", false)
                frontCamera = arguments.getBoolean("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false)
                showPreviewAfterCapture = arguments.getBoolean(
                    "com.ixvano.android.msg.intent.extra.CAMERA_SHOW_PREVIEW_AFTER_TAKING_PICTURE",
                    true
                )
                previewWidth = arguments.getInt("com.ixvano.android.msg.intent.extra.CAMERA_PREVIEW_WIDTH", -1)
                previewHeight = arguments.getInt("com.ixvano.android.msg.intent.extra.CAMERA_PREVIEW_HEIGHT", -1)
            }
            // Selfie sticker mode always uses the front camera.
            if (frontCamera || cameraMode === CameraMode.SELFIE_STICKER)
                frontCamera = true
        }
        // Saved state wins over the intent and the arguments for these fields. cameraMode is not
        // saved, so it is always worked out again from the intent.
        if (savedInstanceState != null) {
            inPreviewMode = savedInstanceState.getBoolean("preview_mode", false)
            frontCamera = savedInstanceState.getBoolean("is_front_camera", frontCamera)
            hideActionBars = savedInstanceState.getBoolean("hide_action_bars", false)
            capturedFileId =
                savedInstanceState.getString("captured_camera_file_id")
            flashMode =
                savedInstanceState.getString("camera_flash_state")
        }
        if (cameraMode === CameraMode.SELFIE_STICKER) ActivityUtils.prepareActivity(activity)

        // Views are bound before the permission check, so later callbacks can use them even when
        // the camera has not started yet.
        previewHolderView = view!!.findViewById(R.id.fl_preview_fragment_view_holder)
        photoPreviewActions =
            view!!.findViewById(R.id.rl_photo_preview_actions_container)
        previewHolderView.visibility = View.GONE
        photoPreviewActions.visibility = View.GONE

        splashView = view!!.findViewById(R.id.camera_splash)
        splashView.visibility = View.VISIBLE

        // obter views
        previewContainer = view!!.findViewById(R.id.camera_preview)
        previewContainer.visibility = View.GONE
        takePictureButton = view!!.findViewById(R.id.iv_camera_take_picture)
        rotateButton = view!!.findViewById(R.id.iv_camera_rotate)
        flashButton = view!!.findViewById(R.id.iv_camera_flash)
        autoFocusView = view!!.findViewById(R.id.camera_autofocus)
        faceSilhouette = view!!.findViewById(R.id.camera_face_silhouette)
        faceSilhouetteLayout =
            view!!.findViewById(R.id.rl_camera_face_silhouette)
        faceSilhouetteTooltip = view!!
            .findViewById(R.id.tv_camera_face_silhouette_tooltip)
        buttonsWrapper = view!!.findViewById(R.id.rl_camera_buttons_wrapper)
        // Buttons stay hidden until setControlsEnabled(true) shows them.
        buttonsWrapper.visibility = View.GONE

        // inicializar camera
        if (!PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA))
            return

        LogHelper.appendAndLog(
            StringBuilder("Currently on preview mode = "),
            inPreviewMode, tag, "onActivityCreated"
        )
        // A fragment restored in preview mode reopens the photo preview instead of the camera.
        if (!inPreviewMode)
            initCamera()
        else
            showPreviewFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result returns to the camera only when the photo preview is not showing.
        // Other results that are not OK are ignored.
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED && !inPreviewMode) {
                backToCamera()
            }
            return
        }

        // For request 18, the returned file path is wrapped as a file Uri under the camera picture
        // key. The action and an optional selfie sticker parcel are copied over, and the activity
        // finishes with RESULT_OK.
        if (requestCode == 18) {
            val filePath: String? = data!!.getStringExtra("com.ixvano.android.msg.intent.extra.FILE_PATH")
            val intent = Intent()
            intent.action = data.action
            intent.putExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE", Uri.fromFile(File(filePath)))
            if (data.hasExtra("com.ixvano.android.msg.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER")) {
                intent.putExtra(
                    "com.ixvano.android.msg.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER",
                    data.getParcelableExtra<SelfieStickerCheck>("com.ixvano.android.msg.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER")
                )
            }
            activity!!.setResult(Activity.RESULT_OK, intent)
            activity!!.finish()
        } else {
            ValueLogger.logWithValue(
                requestCode, "Unsupported request code. code = ",
                tag, "onActivityResult"
            )
        }
    }

    override fun onPause() {
        // remover observers
        CameraManager.instance.listeners.remove(this)
        // detach from camera
        val controller = cameraController
        if (controller != null) {
            (controller as CameraController).detach(this)

            autoFocusView.visibility = View.GONE
        }
        // mark camera paused and release
        val preview = cameraPreview
        // The preview is marked paused before the controller releases the camera.
        if (preview != null) {
            preview.paused = true
            cameraController.release()
        }
        // A postponed capture is dropped, so focus callbacks after resuming cannot fire an
        // unexpected picture.
        pictureRequested = false
        // restaurar flash padrao para OFF
        flashMode = "off"
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The permission result arrives through the registered callback with request code 58, and
        // camera setup is skipped for this resume.
        if (!PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA)) {
            AppLogger.info(tag, "onResume", "No camera permission set")
            PermissionHelper.addCallback(this)
            PermissionHelper.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA), 58
            )
            return
        }
        // register as observer
        val manager = CameraManager.instance
        // Registration and prepare happen before the call check, so onPause can remove this
        // listener on either path.
        manager.register(this)
        manager.prepare()

        // check if we should be on foreground
        if (BlockingPolicy.isCallOngoing()) {
            // During an ongoing call the preview views are cleared, and the launcher takes over
            // instead of resuming.
            CameraLauncher.launch(this)
            previewContainer.removeAllViews()
            return
        }
        // The rest of the resume work is posted to the current looper so that it runs after
        // onResume has returned.
        Handler().post(ResumeRunnable(this, 2))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // salvar flags deste fragmento
        outState.putBoolean("preview_mode", inPreviewMode)
        outState.putBoolean("hide_action_bars", hideActionBars)
        outState.putString(
            "captured_camera_file_id",
            capturedFileId
        )
        outState.putBoolean("is_front_camera", frontCamera)
        // The flash key is written only when set; a missing key is read back as null and later
        // filled from the controller.
        if (flashMode != null) outState.putString("camera_flash_state", flashMode)
        super.onSaveInstanceState(outState)
    }
}
