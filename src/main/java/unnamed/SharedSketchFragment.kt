/*
 * Hosts the shared-sketch screen: a draw area, an action bar with undo, color and background
 * actions, and a color picker. All drawing state lives in the action list of the
 * SharedSketchManager singleton. Local strokes and background changes are converted and appended
 * there, and loaded or restored actions are replayed onto the draw area. The fragment subscribes
 * to the manager in onResume and unsubscribes in onPause, and it remembers the list size at pause
 * so that it can redraw if the list grew meanwhile. Image results from the gallery or camera are
 * stored in onActivityResult and applied later in onResume, loading the picture at the draw area's
 * size.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.ixvano.android.msg.calls.sharedsketchandmap.SharedSketchAndMapManager
import com.ixvano.android.msg.calls.sharedsketchandmap.ui.SharedActionLinearLayout
import com.ixvano.android.msg.components.colorpicker.ColorPickerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.media.camera.CameraLauncher
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction
import com.witsoftware.wmc.imagelibrary.components.DrawArea
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

/**
 * Fragment to render the SharedSketch UI
 */

class SharedSketchFragment : WmcBaseFragment(), DialogResultListener, ColorPickerListener,
    SharedActionsListener, SharedActionClickListener {

    /**
     * The picker is shared by the color and background actions, and each one reloads its palette
     * before the picker is shown.
     */
    @JvmField
    var colorPicker: ColorPickerView? = null
    @JvmField
    var actionLayout: SharedActionLinearLayout? = null
    /**
     * Draw area and pen holder. The lifecycle code null-checks it, but the stroke and color
     * handlers dereference it with !!, so they require it to be set.
     */
    @JvmField
    var sketchState: SketchState? = null

    /**
     * requestCode and pendingData hold an OK activity result until onResume processes it.
     * processActivityResult clears pendingData afterwards, and while it is non-null restoreActions
     * passes true as its third argument.
     */
    @JvmField
    var requestCode: Int = 0
    @JvmField
    var pendingData: Intent? = null

    /**
     * Counts recent undos. Each undo raises it and each committed stroke lowers it, never below 0.
     * Undo stays enabled only while it is under 5.
     */
    @JvmField
    var undoCount = 0

    // Controls the number of actions stored in the API to decide if we need to render them in the pause->resume cycle
    @JvmField
    var savedActionCount = -1

    @JvmField
    var selectedColor = SketchDefaults.DEFAULT_COLOR
    @JvmField
    var backgroundColor = SketchActionIds.DEFAULT_BACKGROUND_COLOR
    /**
     * A value of -1 means no background image. In that case the background picker preselects
     * backgroundColor instead.
     */
    @JvmField
    var backgroundImage = -1

    companion object {
        private const val KEY_UNDO_COUNT = "shared_undo_count_saved_bundle"
        private const val KEY_COLOR = "shared_selected_color_saved_bundle"
        private const val KEY_BACKGROUND = "shared_selected_background_color_saved_bundle"
        private const val KEY_BACKGROUND_IMAGE = "shared_selected_background_image_saved_bundle"

        /**
         * Each access casts the manager singleton to SharedSketchManager and returns its action
         * list, so every method here reads the manager's current list.
         */
        @JvmStatic
        val sharedActions: CopyOnWriteArrayList<EnrichedCallingSharedModuleAction>
            get() {
                return (SharedSketchAndMapManager.getInstance() as SharedSketchManager).actions
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shared_sketch_fragment, container, false)
    }

    /**
     * State is restored only from a non-null bundle. A bundle missing a key yields 0 for the
     * colors, not the field defaults, and -1 for the image.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            undoCount = savedInstanceState.getInt(KEY_UNDO_COUNT, 0)
            selectedColor = savedInstanceState.getInt(KEY_COLOR, 0)
            backgroundColor = savedInstanceState.getInt(KEY_BACKGROUND, 0)
            backgroundImage = savedInstanceState.getInt(KEY_BACKGROUND_IMAGE, -1)
        }

        val view = view
        // Without a view none of the widgets get bound, and the handlers that use actionLayout!!
        // or colorPicker!! would then throw.
        if (view == null) {
            return
        }

        colorPicker = view.findViewById(R.id.color_picker_list)

        val endSession = view.findViewById<View>(R.id.tv_end_session)
        endSession.setOnClickListener(ClickActionListener2(endSession, 4))

        actionLayout = view.findViewById(R.id.ll_actions_container)
        // The bar is built as undo, then color, then background. The color item starts with
        // selectedColor, so a restored pen color shows up right away.
        val actions = arrayListOf<SharedAction>()

        val itemUndo = SharedActionItem(
            SketchActionIds.ACTION_UNDO,
            R.string.shared_action_undo,
            ThemeResolver.resolveAttr(R.attr.sharedActionUndoIcon),
            false
        )
        actions.add(itemUndo)

        val itemColor = ColorActionItem(SketchActionIds.ACTION_COLOR, selectedColor)
        actions.add(itemColor)

        val itemBackground = SharedActionItem(
            SketchActionIds.ACTION_BACKGROUND,
            R.string.shared_action_background,
            ThemeResolver.resolveAttr(R.attr.sharedActionBackgroundIcon),
            true
        )
        actions.add(itemBackground)

        actionLayout!!.setActions(actions)

        val flContent = view.findViewById<FrameLayout>(R.id.fl_content)
        flContent.isDrawingCacheEnabled = true

        SheetAnimator().animate(flContent, false, SketchAnimationListener(this, flContent))
    }

    /**
     * Registration is guarded by contains, so repeated resumes add this fragment to the listener
     * list only once.
     */
    override fun onResume() {
        val manager = SharedSketchAndMapManager.getInstance() as SharedSketchManager
        logInfo("SharedSketchAndMapManager", "subscribeSharedSketchActionsEvent", "")
        val listeners = manager.listeners
        if (!listeners.contains(this)) {
            listeners.add(this)
        }

        sketchState?.drawArea?.touchListener = this

        actionLayout?.listener = this
        colorPicker?.listener = this

        // Shared actions count might have been changed after onPause was called.
        if (savedActionCount != -1 && sharedActions.size > savedActionCount) {
            restoreActions()
        }

        // Android delivers onActivityResult before onResume, so a result stored there is applied
        // here. With no pending data this call returns immediately.
        processActivityResult(requestCode, pendingData)

        super.onResume()
    }

    override fun onPause() {
        val manager = SharedSketchAndMapManager.getInstance() as SharedSketchManager
        logInfo("SharedSketchAndMapManager", "unsubscribeSharedSketchActionsEvent", "")
        val listeners = manager.listeners
        if (listeners.contains(this)) {
            listeners.remove(this)
        }

        sketchState?.drawArea?.touchListener = null

        actionLayout?.listener = null
        colorPicker?.listener = null

        // The size is stored as 0 when empty, otherwise as the count, and onResume compares
        // against it.
        savedActionCount = if (sharedActions.isEmpty()) 0 else sharedActions.size

        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_UNDO_COUNT, undoCount)
        outState.putInt(KEY_COLOR, selectedColor)
        outState.putInt(KEY_BACKGROUND, backgroundColor)
        outState.putInt(KEY_BACKGROUND_IMAGE, backgroundImage)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logInfo(tag, "onActivityResult", "request code: $requestCode result code: $resultCode data: $data")
        // A cancelled or failed result is ignored and leaves any earlier pending data in place.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        this.requestCode = requestCode
        pendingData = data
    }

    /**
     * Handles the buttons of the background selection dialog
     * @param dialogID Unique Dialog ID attributed by the developer
     * @param dialogButtonId Unique Dialog Button ID attributed by the developer
     * @param data DialogBundle
     */
    override fun onDialogResult(dialogID: String, dialogButtonId: String, data: DialogBundle): Boolean {
        // Only the background-selection dialog is handled here. Any other dialog, or any other
        // button in it, falls through to the base class.
        when (dialogID) {
            "com.ixvano.android.msg.CALLS_SHARE_SKETCH_SELECT_BACKGROUND" -> {

                when (dialogButtonId) {
                    "com.ixvano.android.msg.SELECT_IMAGE" -> {
                        // Both options hide the picker and move the bar's highlight from the
                        // background action to the image action.
                        setColorPickerVisible(false)

                        actionLayout!!.setActionSelected(SketchActionIds.ACTION_BACKGROUND, false)
                        actionLayout!!.setActionSelected(SketchActionIds.ACTION_IMAGE, true)

                        AppBackupProvider.instance()
                        val intent = IntentProvider.createImagePickerIntent()
                        // Request code 31 pairs with the branch in processActivityResult that
                        // reads the image Uri from the result's data.
                        startActivityForResult(intent, 31)
                        return true
                    }

                    "com.ixvano.android.msg.TAKE_A_PHOTO" -> {

                        setColorPickerVisible(false)
                        actionLayout!!.setActionSelected(SketchActionIds.ACTION_BACKGROUND, false)
                        actionLayout!!.setActionSelected(SketchActionIds.ACTION_IMAGE, true)
                        // Without camera permission, a permission request is started and the
                        // method returns true without launching the camera from here.
                        if (!isGranted(Manifest.permission.CAMERA)) {
                            val result = PermissionResultHandler(this, 5)
                            requestPermission(
                                58,
                                activity,
                                result,
                                Manifest.permission.CAMERA
                            )
                            return true
                        }

                        AppBackupProvider.instance()
                        val intent = IntentProvider.createCameraRecorderIntent(activity, 0)
                        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_PHOTO_EDIT", false)
                        // Request code 30 pairs with the branch in processActivityResult that
                        // reads the CAMERA_PICTURE extra.
                        startActivityForResult(intent, 30)
                        return true
                    }
                }
            }
        }
        return super.onDialogResult(dialogID, dialogButtonId, data)
    }

    /**
     * Shows the background selection dialog when the background action icon is clicked
     * @param id action ID that was clicked
     */
    override fun onBackgroundIconClicked(id: Int) {

        val resId = ThemeResolver.resolveAttr(R.attr.sharedActionBackgroundIcon)

        // The id is compared with the resolved background icon attribute, and any other id is
        // ignored.
        if (id == resId) {
            // Creates the Dialog bundle (Resources)
            val titleRes = DialogBundle(Bundle())

            val extras = DialogBundle(Bundle())

            // Array list of options
            val buttons = arrayListOf<DialogButton>()

            val choices = arrayListOf<WmcDialogOption>()

            // Dialog title (String)
            val title = R.string.chat_share_sketch.toString()

            val choiceImage = ChoiceFactory.create(
                "com.ixvano.android.msg.SELECT_IMAGE",
                "id",
                "com.ixvano.android.msg.SELECT_IMAGE"
            ).apply {
                this.title = R.string.myprofile_photo_select_image.toString()
            }.build()
            choices.add(choiceImage)

            val dialogConfig = DialogConfig(
                "com.ixvano.android.msg.CALLS_SHARE_SKETCH_SELECT_BACKGROUND",
                true,
                true,
                false,
                title,
                "",
                false,
                buttons,
                choices,
                titleRes,
                extras,
                null,
                null
            )

            // The photo option is added only when the device reports at least one camera. It is
            // added after the image option, so it comes second. When isBlocked() is true it is
            // still listed but disabled.
            if (Camera.getNumberOfCameras() > 0) {
                val cameraMode = CameraLauncher.PICTURE_MODE
                val enable = !isBlocked()

                val choice = ChoiceFactory.create(
                    "com.ixvano.android.msg.TAKE_A_PHOTO",
                    "id",
                    "com.ixvano.android.msg.TAKE_A_PHOTO"
                ).apply {
                    this.title = R.string.myprofile_photo_take_photo.toString()
                    isEnable = enable
                }
                dialogConfig.addOption(choice)
            }

            WmcDialogHelper.show(this, dialogConfig)
        }
    }

    override fun onSharedActionsReset() {
        // do nothing
    }

    /**
     * Each shared action is converted against the current draw area, and any null results stay in
     * the list. The whole batch is then handed to a UI-thread runnable.
     */
    override fun onActionsLoaded(actions: MutableList<EnrichedCallingSharedModuleAction>) {
        val sketchActions = mutableListOf<SketchAction?>()
        for (data in actions) {
            sketchActions.add(SketchActionFactory.toSketch(getDrawArea(), data))
        }
        postToUi(TaskRunnable5(4, this, sketchActions))
    }

    override fun onSharedActionClicked(action: SharedAction, isSelected: Boolean) {
        logInfo(tag, "onSharedActionClicked", "onSharedActionSelected. action: $action | isSelected: $isSelected")
        when (action.id) {
            SketchActionIds.ACTION_UNDO -> {
                undoMyLastAction()
            }

            // Color and background share one picker. Each one loads its own palette and
            // preselection before visibility follows isSelected. The background action preselects
            // the image when backgroundImage is not -1, and the color otherwise.
            SketchActionIds.ACTION_COLOR, SketchActionIds.ACTION_BACKGROUND -> {

                if (action.id == SketchActionIds.ACTION_COLOR) {
                    colorPicker!!.setColorPicker(R.array.shared_sketch_color_picker)
                    colorPicker!!.setSelectedColor(selectedColor, 255)
                } else if (action.id == SketchActionIds.ACTION_BACKGROUND) {
                    colorPicker!!.setColorPicker(ThemeResolver.resolveAttr(R.attr.sharedSketchBackgroundColorArray))
                    if (backgroundImage != -1) {
                        colorPicker!!.setSelectedImage(backgroundImage)
                    } else {
                        colorPicker!!.setSelectedColor(backgroundColor, 255)
                    }
                }
                setColorPickerVisible(isSelected)

                if (!isSelected) {
                    val indexColor = actionLayout!!.getActionIndex(SketchActionIds.ACTION_COLOR)
                    sketchState!!.pen.color = indexColor
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun onActionCommitted(path: SketchPath?) {
        // Stroke width is stored as a fraction of the area width, for example 12 px on a 600 px
        // area gives 0.02. A zero area width gives an infinite or NaN fraction rather than an
        // exception.
        val widthPercentage = sketchState!!.pen.strokeWidth / sketchState!!.drawArea.areaWidth.toFloat()
        val action = SharedSketchDrawAction(path, sketchState!!.pen.color, widthPercentage, true)

        val drawArea = getDrawArea()
        // With no draw area the stroke is logged and not sent, but the undo counter below still
        // drops.
        if (drawArea == null) {
            logWarning(action.tag, "commitAction", "Draw are is invalid")
        } else {
            (SharedSketchAndMapManager.getInstance() as SharedSketchManager)
                .addAction(SketchActionFactory.toShared(drawArea, action))
        }

        // For example, 3 becomes 2 and 0 stays 0, so each new stroke gives back one unit of the
        // undo limit.
        undoCount = max(undoCount - 1, 0)
        updateUndoActionState()
    }

    override fun onColorSelected(color: Int) {
        // The color goes to whichever action is currently selected in the bar. With the image
        // action or none selected, it is ignored.
        when (actionLayout!!.selectedAction) {
            SketchActionIds.ACTION_COLOR -> {
                selectedColor = color
                actionLayout!!.setActionColorValue(SketchActionIds.ACTION_COLOR, color)
                setColorPickerVisible(false)
                sketchState!!.pen.color = color
                actionLayout!!.setActionSelected(SketchActionIds.ACTION_COLOR, false)
            }

            // A background color replaces any background image, is applied locally at once, and is
            // then sent to the manager as a BackgroundColorAction.
            SketchActionIds.ACTION_BACKGROUND -> {
                backgroundColor = color
                backgroundImage = -1
                setColorPickerVisible(false)
                getDrawArea()?.setBackgroundColor(color)

                val action = BackgroundColorAction(color, true)

                val drawArea = getDrawArea()
                if (drawArea == null) {
                    logWarning(action.tag, "commitAction", "Draw are is invalid")
                } else {
                    (SharedSketchAndMapManager.getInstance() as SharedSketchManager)
                        .addAction(SketchActionFactory.toShared(drawArea, action))
                }
                actionLayout!!.setActionSelected(SketchActionIds.ACTION_BACKGROUND, false)
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Counts only this user's actions: undo markers in one tally and drawable actions in another.
     * A marker is checked first, so it is never counted as a stroke. For example, 3 strokes, 1
     * marker and undoCount 1 leave undo enabled. Either 2 strokes with 2 markers, or undoCount 5,
     * disables it.
     */
    fun updateUndoActionState() {
        val actionLayout = actionLayout
        if (actionLayout == null) {
            logError(tag, "updateUndoActionState", "Unable to update undo action state")
            return
        }

        val actionUndo = SketchActionIds.ACTION_UNDO

        var drawStrokes = 0
        var undoStrokes = 0

        val actions = sharedActions
        for (i in (actions.size - 1) downTo 0) {
            val action = SketchActionFactory.toSketch(getDrawArea(), actions[i])

            // Skip missing actions and actions that are not our own
            if (action == null || !action.isOwn) {
                continue
            } else if (action is UndoMarkerAction) {
                undoStrokes++
            } else if (action.isDrawable()) {
                drawStrokes++
            }

        }
        actionLayout.setActionEnable(actionUndo, drawStrokes != undoStrokes && undoCount < 5)
    }

    /**
     * Scans from newest to oldest, skipping incoming and non-drawable actions, and stops at the
     * second own drawable action. Only whether the count is nonzero matters. For example, [own A,
     * incoming B, own C] counts C, skips B, counts A and stops, then adds a marker. A list with
     * only incoming actions adds nothing. Existing markers are not consulted in this scan.
     */
    private fun undoMyLastAction() {
        val actions = sharedActions
        if (actions.isEmpty()) {
            logInfo(tag, "undoMyLastAction", "No actions to undo")
            updateUndoActionState()
            return
        }

        var undoMarker = 0
        for (i in (actions.size - 1) downTo 0) {
            val action = actions[i]
            if (action.isIncoming()) {
                continue
            }

            val data = SketchActionFactory.toSketch(getDrawArea(), action)
            if (data == null || !data.isDrawable()) {
                continue
            }
            if (undoMarker != 1) {
                undoMarker++
                continue
            }
            undoMarker++
            break
        }

        // If there is one action to undo
        if (undoMarker != 0) {
            undoCount++
            val action = UndoMarkerAction(true)

            (SharedSketchAndMapManager.getInstance() as SharedSketchManager)
                .addAction(SketchActionFactory.toShared(null, action))

            restoreActions()
        }

        updateUndoActionState()
    }

    /**
     * Does nothing without a view, and animates only on a real change. Hiding acts only from
     * VISIBLE and showing only from GONE, so an INVISIBLE container is left untouched.
     */
    fun setColorPickerVisible(visible: Boolean) {
        if (view == null) {
            return
        }
        val view = requireView().findViewById<View>(R.id.color_picker_container)
        if (!visible) {
            if (view.visibility == View.VISIBLE) {
                val animationOut = AnimationUtils.loadAnimation(activity, R.anim.out_from_top)
                view.startAnimation(animationOut)
                view.visibility = View.GONE
            }
            return
        }
        if (view.visibility == View.GONE) {
            val animationIn = AnimationUtils.loadAnimation(activity, R.anim.in_from_bottom)
            view.startAnimation(animationIn)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * The area is cleared first so that replaying the whole shared list does not draw on top of
     * the previous content.
     */
    fun restoreActions() {
        getDrawArea()?.clear()
        SketchRestorer.restore(getDrawArea(), sharedActions, pendingData != null)
    }

    fun processActivityResult(requestCode: Int, data: Intent?) {
        if(data == null) {
            return
        }

        val drawArea = getDrawArea() ?: return

        var imageUri: Uri? = null

        // Code 30 reads the camera extra and code 31 reads the gallery data Uri. Any other code
        // leaves imageUri null.
        when (requestCode) {
            30 -> {
                imageUri = data.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE")
            }
            31 -> {
                imageUri = data.data
            }
        }

        // Reset the selected background color
        backgroundColor = Color.TRANSPARENT

        val builder = (ImageLoaderComponent.get(drawArea.context) as ImageRequestManager).requestBuilder()
        builder.model = imageUri
        builder.isModelSet = true
        builder.setTransition(DefaultTransitions.create())
        builder.listener(object : ImageRequestListener() {
                override fun onLoadFailed(e: ImageLoadException?, model: Any, target: ImageTarget, isFirstResource: Boolean): Boolean {
                    super.onLoadFailed(e, model, target, isFirstResource)
                    return false
                }

                override fun onResourceReady(
                    model: Any,
                    modelOther: Any,
                    target: ImageTarget,
                    dataSource: DataSourceType,
                    isFirstResource: Boolean
                ): Boolean {
                    // The first argument is cast to Bitmap. The task keeps the fragment only
                    // through a WeakReference. Inside this anonymous listener, this refers to the
                    // listener object, not the fragment.
                    val bitmap = model as Bitmap

                    val fragment: WmcBaseFragment = this@SharedSketchFragment
                    val task = ScheduledTask.Builder(fragment.tag + ".processOnActivityResult")
                    task.executionType = 6
                    task.constraints = FragmentConstraint(WeakReference(fragment))
                    task.runnable = TaskRunnable2(4, this, bitmap)
                    scheduleTask(task)
                    return true
                }
            }).submit(drawArea.areaWidth, drawArea.areaHeight)

        // pendingData is cleared as soon as the request is submitted, not when the image arrives,
        // so the next onResume will not load it again.
        pendingData = null
    }

    /**
     * Returns null when either sketchState or its draw area is null, and callers skip or log in
     * that case.
     */
    fun getDrawArea(): DrawArea? {
        return sketchState?.drawArea
    }
}
