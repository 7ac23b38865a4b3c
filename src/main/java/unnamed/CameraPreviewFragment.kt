/*
 * Base fragment for a captured-photo preview screen. It reads feature bits and actions from its
 * arguments, wires a filter list, filter and sketch buttons and a send button, and shows the image
 * through a WMCImageView with the selected filter applied. Subclasses supply the layout and the
 * child-view lookup. Captured file id, filter position, photo action and toolbox visibility are
 * saved in onSaveInstanceState and restored in onActivityCreated before the views are wired.
 * Loading progress drives a loading dialog and the send button, and openSketch either opens a
 * sketch editor, returns the unfiltered picture, or reloads the full-size image to apply the
 * filter.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.ixvano.android.msg.R
import com.ixvano.android.msg.media.camera.CameraLauncher
import com.ixvano.android.msg.sketch.SketchActivity
import com.ixvano.android.msg.sketch.selfiesticker.SelfieStickerActivity
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView

abstract class CameraPreviewFragment : WmcBaseFragment(), PreviewListener,
        CameraPreviewCallbacks {

    /**
     * Assigned in onActivityCreated like the other lateinit views, so it must not be used before
     * that point.
     */
    lateinit var previewImage: WMCImageView<CameraPreviewFragment>
    var actionsContainer: RelativeLayout? = null
    lateinit var filtersButton: ImageView
    lateinit var sketchButton: ImageView
    lateinit var objectList: ListRecyclerView
    lateinit var adapter: FilterAdapter
    /**
     * Receives forwarded loading-state, preview and bitmap events; as a lateinit it must be
     * assigned before the first of these events arrives.
     */
    lateinit var listener: PreviewListener
    lateinit var fabSend: ImageView

    /**
     * Index into the adapter's items; 0 is treated by openSketch as no filter, so the original
     * file is returned unchanged.
     */
    var filterPosition = 0
    /**
     * Starts at -1 and is only saved and restored in this class.
     */
    var photoAction = -1

    /**
     * Bit mask from the arguments, tested with BitUtils.hasBit against 0, 1, 2 and 4 to choose
     * which actions and crop behaviour appear.
     */
    var features = 0
    var sketchAction = 0
    var filtersToolboxVisible = false

    /**
     * Empty means no image has been captured yet; it is saved across recreation and used to look
     * up the file in FileManagerProvider.
     */
    var capturedFileId = ""

    /**
     * A new file id, or the first one, resets the filter to the first item and sets preview mode
     * 2, while the same id again keeps the chosen filter. Either way the filter at filterPosition
     * is applied before the image loads; when FilterFactory returns null, no filter is set.
     */
    fun setPreviewImage(fileId: String, callback: ImageLoadCallback?) {
        if (capturedFileId.isEmpty() || !fileId.contentEquals(capturedFileId)) {
            capturedFileId = fileId
            filterPosition = 0
            adapter.setSelectedPosition(filterPosition)
            previewImage.setMode(2)
        }
        val item = adapter.items[filterPosition] as FilterItem
        val filter = FilterFactory.create(context, item.effectName)
        if (filter != null) {
            previewImage.setImageFilter(filter, false)
        }
        previewImage.setImage(fileId, callback)
        previewImage.visibility = View.VISIBLE
    }

    /**
     * Rotates every child of the actions container except the move/scale label. For example,
     * rotation 90 without animation sets each child's rotation to 90f. If the container is
     * missing, only a warning is logged.
     */
    @UiThread
    fun setComponentsRotation(rotation: Int, animate: Boolean) {
        val container = actionsContainer
        return if (container == null) {
            AppLog.warn(logTag, "setComponentsRotation", "mActionsContainer is null")
        } else {
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                if (child.id != R.id.tv_move_scale_label) {
                    if (animate) {
                        ViewUtils.animateRotation(child, rotation, CameraLauncher.animationInterpolator)
                    } else {
                        child.rotation = rotation.toFloat()
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws when the fragment was created without arguments.
        val requiredArguments = arguments!!
        val orientation = requiredArguments.getInt("com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_PREVIEW_COMPONENTS_ORIENTATION")
        features = requiredArguments.getInt("com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_PREVIEW_FEATURES", 0)
        sketchAction = requiredArguments.getInt("com.ixvano.android.msg.intent.extra.EXTRA_SKETCH_PHOTO_ACTION", 1)

        // Saved values are restored before the views are set up, so the list visibility and
        // adapter selection below use them.
        if (savedInstanceState != null) {
            capturedFileId = savedInstanceState.getString("BUNDLE_KEY_CAPTURED_FILE_ID", "")
            filterPosition = savedInstanceState.getInt("BUNDLE_KEY_FILTER_POSITION")
            photoAction = savedInstanceState.getInt("BUNDLE_KEY_PHOTO_ACTION")
            filtersToolboxVisible = savedInstanceState.getBoolean("FILTERS_TOOLBOX_VISIBILITY")
        }

        previewImage = view!!.findViewById(R.id.wmc_camera_image_preview)
        previewImage.setListener(this)

        if (BitUtils.hasBit(4L, features)) {
            previewImage.setWMCScaleType(3)
        }

        fabSend = findChildView(R.id.fab_send_button)!!
        fabSend.isSelected = true

        // The optional FAB icon and background tint are applied only when their keys are present
        // in the arguments.
        val fragmentArguments = arguments
        if (fragmentArguments != null) {
            if (fragmentArguments.containsKey("com.ixvano.android.msg.intent.extra.FAB_RESOURCE")) {
                val resourceId = fragmentArguments.getInt("com.ixvano.android.msg.intent.extra.FAB_RESOURCE")
                fabSend.setImageResource(resourceId)
            }
            if (fragmentArguments.containsKey("com.ixvano.android.msg.intent.extra.FAB_BACKGROUND")) {
                val colorResource = fragmentArguments.getInt("com.ixvano.android.msg.intent.extra.FAB_BACKGROUND")
                val resources = context!!
                ViewCompat.setBackgroundTintList(fabSend, ContextCompat.getColorStateList(resources, colorResource))
            }
        }
        fabSend.setOnClickListener(FabClickListener(this, 0))

        filtersButton = findChildView(R.id.iv_camera_filters)!!
        sketchButton = findChildView(R.id.iv_camera_sketch)!!

        objectList = findChildView(R.id.lv_list_objects)!!
        // INVISIBLE rather than GONE keeps the list's layout space while it is hidden.
        objectList.visibility = if (filtersToolboxVisible) View.VISIBLE else View.INVISIBLE

        adapter = FilterAdapter(activity)

        actionsContainer = findChildView(R.id.rl_preview_actions_container)
        objectList.setAdapter(adapter)
        adapter.onSelectedPositionListener = FilterSelectionListener(this)
        adapter.setSelectedPosition(filterPosition)

        // Bit 0 hides the whole actions container; otherwise the filters button, the sketch button
        // and the move/scale label are each shown by their own bit.
        if (BitUtils.hasBit(0L, features)) {
            actionsContainer!!.visibility = View.GONE
        } else {
            actionsContainer!!.visibility = View.VISIBLE

            if (BitUtils.hasBit(1L, features) && !adapter.hasFilters()) {
                filtersButton!!.visibility = View.VISIBLE
                filtersButton!!.setOnClickListener(
                        ToolbarClickListener(this, 1)
                )
            }

            if (BitUtils.hasBit(2L, features)) {
                sketchButton!!.visibility = View.VISIBLE
                sketchButton!!.setOnClickListener(SketchClickListener(this, 1))
            }

            if (BitUtils.hasBit(4L, features)) {
                findChildView<View>(R.id.tv_move_scale_label)!!.visibility = View.VISIBLE
            } else {
                // Without bit 4 the image cannot be moved or scaled by touch.
                previewImage.setImageViewTouchEnable(false)
            }
        }


        // Applies the starting orientation at once, without animation.
        setComponentsRotation(orientation, false)

        val path = requiredArguments.getString("com.ixvano.android.msg.intent.extra.EXTRA_PHOTO_PREVIEW_IMAGE_PATH")
        if (!TextUtils.isEmpty(path)) {
            // Posting to the view's queue starts the image load after the current setup has
            // finished.
            previewImage.post(PreviewImageRunnable(1, this, path!!))
        }
    }

    @UiThread
    fun showLoadingDialog() {
        // The loading dialog has no buttons; its tag is used later by onPreviewLoaded to dismiss
        // it.
        val createBundle = DialogBundle(Bundle())
        val secondBundle = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        val textBuilder = DialogTextBuilder()
        textBuilder.text = R.string.loading.toString()
        val create = textBuilder.build()

        val paramsCreateNoButtons = DialogConfig(
                "com.ixvano.android.msg.CAMERA_LOADING_PREVIEW_PHOTO",
                true, false, false, "", "", false,
                buttons,
                options,
                createBundle, secondBundle, null, create)
        DialogManager.show(this, paramsCreateNoButtons)
    }

    @UiThread
    fun showProcessingDialog() {
        // Built like the loading dialog but with its own tag, so the two can be shown and
        // dismissed separately.
        val createBundle = DialogBundle(Bundle())
        val secondBundle = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        val textBuilder = DialogTextBuilder()
        textBuilder.text = R.string.processing_image.toString()
        val create = textBuilder.build()

        val paramsCreateNoButtons = DialogConfig(
                "com.ixvano.android.msg.CAMERA_PROCESSING_PHOTO",
                true, false, false, "", "", false,
                buttons,
                options,
                createBundle, secondBundle, null, create)

        DialogManager.show(this, paramsCreateNoButtons)
    }

    @WorkerThread
    override fun onBackgroundLoad() {
        // The background load is handed on as DeferredTaskRunnable with code 2.
        runDeferredOnBackground(DeferredTaskRunnable(this, 2))
    }

    override fun onLoadingStateChanged(loadingState: Int) {
        listener.onLoadingStateChanged(loadingState)
        // Sending is allowed only in loading state 0.
        fabSend.isClickable = loadingState == 0
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Ignored while the fragment is not active; becoming hidden does not dismiss the dialog
        // here.
        if (!ActivityStateChecker.isActive(this)) {
            return
        }
        if (visible) {
            showLoadingDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onPause() {
        // Unregistering while paused stops registry events from reaching a fragment that is not in
        // the foreground; onResume registers it again.
        PreviewRegistry.instance.listeners.remove(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val registry = PreviewRegistry.instance
        // Registers first and then notifies, so this fragment receives the current registry state
        // at once.
        registry.register(this)
        registry.notifyListeners()

        // If an image load is still running after a pause, the loading dialog is shown again;
        // otherwise the sketch and send buttons are usable.
        if (previewImage.isLoadingImage) {
            showLoadingDialog()
        } else {
            sketchButton.isClickable = true
            fabSend.isEnabled = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("BUNDLE_KEY_FILTER_POSITION", filterPosition)
        outState.putInt("BUNDLE_KEY_PHOTO_ACTION", photoAction)
        // The toolbox state is read from the list's current visibility, not from
        // filtersToolboxVisible, so toggles made since creation are kept.
        outState.putBoolean("FILTERS_TOOLBOX_VISIBILITY", objectList.visibility == View.VISIBLE)
        outState.putString("BUNDLE_KEY_CAPTURED_FILE_ID", capturedFileId)
    }

    @WorkerThread
    override fun onFileReady(fileId: String, filePath: String): Boolean {
        // Files other than the captured one are refused with false; the matching one is claimed
        // with true and its path is handled on a background task.
        return if (fileId != capturedFileId) {
            false
        } else {
            runDeferredOnBackground(DeferredAction2(1, this, filePath))
            true
        }
    }

    override fun onPreviewLoaded(result: Boolean) {
        sketchButton.isClickable = true
        // The loading dialog is dismissed whatever the result, before the listener is told.
        DialogManager.dismiss(this, "com.ixvano.android.msg.CAMERA_LOADING_PREVIEW_PHOTO")
        if (!result) {
            listener.onPreviewLoaded(false)
        } else {
            listener.onPreviewLoaded(true)
            if (BitUtils.hasBit(4L, features)) {
                // With bit 4, a successful load turns on the crop view with aspect ratio 3 and
                // enables touch again.
                previewImage.setCropViewAspectRatio(3)
                previewImage.setCropViewVisible(true)
                previewImage.setImageViewTouchEnable(true)
            }
        }
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        listener.onBitmapReady(bitmap)
    }

    fun openSketch(action: Int) {
        // Action 2 opens an editor activity; any other action returns a picture, filtered or not.
        if (action == 2) {
            // A done-button icon is resolved from the theme when either a toolbar icon or a FAB
            // icon was given; otherwise 0 means no icon extra is added.
            val drawableResId = if (arguments!!.containsKey("com.ixvano.android.msg.intent.extra.TOOLBAR_ICON_RESOURCE") || arguments!!.containsKey("com.ixvano.android.msg.intent.extra.FAB_RESOURCE")) {
                ThemeResolver.resolveAttr(R.attr.sketchToolbarDoneButtonResource)
            } else {
                0
            }

            val file = FileManagerProvider.getInstance().getFile(capturedFileId)
            AppBackupProvider.getIntentCreator()
            val path = file.path
            var intent = Intent(requireActivity(), SketchActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("filter", filterPosition)
            if (drawableResId != 0) {
                intent.putExtra("com.ixvano.android.msg.intent.extra.TOOLBAR_ICON_RESOURCE", drawableResId)
            }
            if (requireActivity().intent != null) {
                // When the calling activity asks for a selfie sticker, the sketch intent is
                // replaced by one for SelfieStickerActivity with the same path and filter.
                if (requireActivity().intent.hasExtra("com.ixvano.android.msg.intent.extra.CAMERA_SELFIE_STICKER")) {
                    // The selfie sticker editor gets a fresh intent without the toolbar icon
                    intent = Intent(requireActivity(), SelfieStickerActivity::class.java)
                    intent.putExtra("path", path)
                    intent.putExtra("filter", filterPosition)
                    intent.putExtra("com.ixvano.android.msg.intent.extra.CAMERA_SELFIE_STICKER",
                            requireActivity().intent.getBooleanExtra("com.ixvano.android.msg.intent.extra.CAMERA_SELFIE_STICKER", false))
                }
                // The sticker wrapper bundle is copied to whichever intent was chosen above.
                if (requireActivity().intent.hasExtra("com.ixvano.android.msg.intent.extra.FILE_STICKER_WRAPPER")) {
                    intent.putExtra("com.ixvano.android.msg.intent.extra.FILE_STICKER_WRAPPER",
                            requireActivity().intent.getParcelableExtra<Bundle>("com.ixvano.android.msg.intent.extra.FILE_STICKER_WRAPPER"))
                }
            }
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_HAS_SKETCH_BACKGROUND_TAB", false)
            // Request code 18 identifies the editor's result when it comes back.
            startActivityForResult(intent, 18)
            return
        }

        val path: String
        // With no filter, the stored file is returned as the camera result directly, with no
        // reload or processing dialog.
        if (filterPosition == 0) {
            path = FileManagerProvider.getInstance().getFile(capturedFileId).path
            AppBackupProvider.getIntentCreator()
            IntentCreator.setCameraPictureResult(this, path)
            return
        }

        showProcessingDialog()
        val image = previewImage
        val callback = ImageResultCallback(this, action)
        ImageLibraryLogger.shared.log(image.logTag, "loadCurrentImage", "mIsLoadingImage=" + image.isLoadingImage + ", originalSize=true")
        // The full-size current image is reloaded so the filter is applied at original resolution;
        // ImageResultCallback receives the result together with the action.
        image.loadImage(image.currentImage, true, CurrentImageLoadCallback(image, callback))
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun <T : View?> findChildView(@IdRes id: Int): T?
}
