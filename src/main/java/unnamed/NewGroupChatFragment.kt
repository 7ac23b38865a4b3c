/*
 * Runs the screen for creating a group chat or editing an existing one, depending on the creation
 * mode passed in its arguments. onActivityCreated reads the arguments and any saved state, binds
 * the views and sets up the subject field and toolbar. onResume then needs those bound views and
 * the lifecycle helper. A photo chosen from the overlay sheet either opens a camera, gallery or
 * sketch activity, whose result goes through onActivityResult and FileTransferTechSelector, or
 * goes straight to loadPicture. loadPicture posts GroupPictureLoader, which shows the image and,
 * once it loads, stores its path in photoPath. The done action passes the subject, participants
 * and photoPath to GroupChatCreator, or saves the edit on a background task.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.components.colorpicker.ColorPickerView
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.sketch.SketchActivity
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCLayerImageView
import com.witsoftware.wmc.uicomponents.CustomTextInputLayout
import com.witsoftware.wmc.uicomponents.font.FontTextInputEditText

class NewGroupChatFragment : WmcBaseFragment(),
    Toolbar.OnMenuItemClickListener,
    OverlayHost,
    PermissionHelper.PermissionCallback, GroupChatPhotoView {
    /**
     * logTag is set in the initializer so every log call made by the lifecycle methods and
     * callbacks already has it.
     */
    init {
        logTag = "NewGroupChatFragment"
    }

    override fun allowsBackNavigation(): Boolean {
        return false
    }

    /**
     * The keyboard is hidden only when a view exists, because subjectInput is bound from that view
     * in onActivityCreated; the app bar is then collapsed with animation.
     */
    override fun collapseHeader() {
        if (view != null) {
            KeyboardUtils.hideKeyboard(subjectInput)
        }
        appBar.setExpanded(false, true)
    }

    override fun keepsOverlayOpen(): Boolean {
        return false
    }

    /**
     * Overlay progress, close and cancel need no handling on this screen.
     */
    override fun onOverlayProgress(progress: Int, total: Int) {}

    override fun onOverlayClosed() {}

    override fun onOverlayCancelled() {}

    /**
     * An empty result map returns early, so PermissionHelper is only asked to dispatch real
     * results.
     */
    override fun onPermissionResults(permissionsReq: HashMap<String, Boolean>) {
        if (permissionsReq.isEmpty()) {
            return
        }
        PermissionHelper.dispatchResults(permissionsReq, this)
    }

    override fun isSelectPhotoOverlay(overlayId: String): Boolean {
        return ("com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_PHOTO" == overlayId)
    }

    /**
     * A positive answer to the empty-subject dialog carries on with the done action that the
     * dialog paused. The two download dialogs go to FileOperationHelper. A negative answer, an
     * unhandled download result or any other dialog id falls through to the base class.
     */
    override fun onOverlayDialogResult(dialogId: String, which: String, dialogBundle: DialogBundle): Boolean {
        when (dialogId) {
            "com.ixvano.android.msg.CHAT_GROUP_COMPOSER_EMPTY_SUBJECT" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == which) {
                    performDoneAction()
                    return true
                }
            }

            "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS",
            "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION" -> {
                if (FileOperationHelper.handleDialogResult(dialogId, which, dialogBundle)) return true
            }
        }
        return super.onOverlayDialogResult(dialogId, which, dialogBundle)
    }

    /**
     * Each photo choice marks photoChanged, reports its source through trackPictureSource and
     * returns true. Any other overlay id or item goes to the base class.
     */
    override fun onOverlaySelected(overlayId: String, selectedItem: String, params: DialogBundle): Boolean {
        if (overlayId == "com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_PHOTO") {
            if ("com.ixvano.android.msg.CAMERA" == selectedItem) {
                // The camera intent asks for a cropped image and carries the theme's select-icon
                // and background colours. Its result comes back under request code 51.
                val imageSelectionCameraTakeIntent = IntentCreatorProvider.get().createCameraRecorderIntent(
                    activity,
                    ThemeResolver.resolveAttribute(R.attr.fabSelectIcon)
                ).apply {
                    putExtra(
                        "com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_CROP_IMAGE",
                        true
                    )
                    putExtra(
                        "com.ixvano.android.msg.intent.extra.FAB_BACKGROUND",
                        ThemeResolver.resolveAttribute(R.attr.fabSelectBackgroundColor)
                    )
                }

                // Without camera permission, a request with code 58 is made and the camera starts
                // later from the handler. In that path photoChanged is set only if permission is
                // granted and the fragment is still alive, but the source is still reported
                // straight away at trackPictureSource below.
                if (!PermissionHelper.isGranted(Manifest.permission.CAMERA)) {
                    val activity: Activity? = getActivity()
                    PermissionHelper.request(58, activity, object :
                        PermissionRequestResultHandler(
                            this@NewGroupChatFragment,
                            Manifest.permission.CAMERA
                        ) {
                        override fun onPermissionRequestResult(
                            permissionResults: Map<String, Boolean>,
                            permissionRequester: WmcBaseFragment
                        ) {
                            // The result map is expected to hold the CAMERA key; with the !! a
                            // missing entry throws rather than being read as a denial.
                            if (permissionResults[Manifest.permission.CAMERA]!!) {
                                if (ActivityStateChecker.isAlive(permissionRequester)) {
                                    photoChanged = true
                                    permissionRequester.startActivityForResult(
                                        imageSelectionCameraTakeIntent,
                                        51
                                    )
                                }
                                return
                            }
                            AppLog.info(
                                this@NewGroupChatFragment.logTag,
                                "processOnOverlayResult.onPermissionRequestResult",
                                "permission not granted or not the requested by this"
                            )
                        }
                    }, Manifest.permission.CAMERA)
                } else {
                    startActivityForResult(
                        imageSelectionCameraTakeIntent,
                        51
                    )
                    photoChanged = true
                }
                trackPictureSource(selectedItem, "")
                return true
            } else if ("com.ixvano.android.msg.GALLERY" == selectedItem) {
                // The picked image returns under code 52, in the intent's data URI rather than in
                // an extra.
                val intent: Intent = IntentCreatorProvider.get().createImagePickerIntent()
                startActivityForResult(intent, 52)
                photoChanged = true
                trackPictureSource(selectedItem, "")
                return true
            } else if ("com.ixvano.android.msg.SKETCH" == selectedItem) {
                photoChanged = true
                IntentCreatorProvider.get()
                // The sketch screen returns under code 18 with the file path in the FILE_PATH
                // extra.
                startActivityForResult(Intent(activity, SketchActivity::class.java), 18)
                trackPictureSource(selectedItem, "")
                return true
            } else if ("com.ixvano.android.msg.ASSET" == selectedItem) {
                // A preset asset needs no activity: its path comes from the overlay params and
                // loads at once. If ASSET_PATH is absent, loadPicture(null) shows the default
                // picture, and the !! in the tracking call then throws.
                val picturePath = params.get("com.ixvano.android.msg.ASSET_PATH") as String?
                loadPicture(picturePath)
                photoChanged = true
                trackPictureSource(selectedItem, picturePath!!)
                return true
            } else if ("com.ixvano.android.msg.NONE" == selectedItem) {
                // Choosing none keeps a FileStorePath with an empty path rather than null.
                // loadPicture(null) then clears backgroundPath and puts the theme's default
                // picture in pictureView.
                photoPath = FileStorePath("")
                loadPicture(null)
                photoChanged = true
                trackPictureSource(selectedItem, "")
                return true
            }
        }
        return super.onOverlaySelected(overlayId, selectedItem, params)
    }

    lateinit var pictureView: ImageView
    lateinit var subjectInput: FontTextInputEditText
    lateinit var subjectContainer: CustomTextInputLayout
    lateinit var toolbar: CustomToolbar
    lateinit var appBar: AppBarLayout
    /**
     * Mode 0 or 2 creates the chat and reports analytics. Mode 1 creates it and returns its URI to
     * the calling activity. Mode 4 edits an existing chat. Any other mode just closes the screen.
     * Only modes 0, 1 and 2 ask before saving with an empty subject.
     */
    var creationMode = 0
    var subject: String? = null
    /**
     * This comes from config with a default of 50. It caps both the on-screen counter and the text
     * returned by getSubjectText.
     */
    var subjectLimit = 0
    var phoneNumbers: HashSet<String>? = null
    /**
     * This comes from the avatar argument or saved state, is replaced by the loader once a picture
     * shows, and is passed to GroupChatCreator.
     */
    override var photoPath: FileStorePath? = null
    var photoChanged = false
    var subjectChanged = false
    var limitWatcher: LimitTextWatcher? = null
    var subjectWatcher: InputTextWatcher? = null
    /**
     * This holds the last non-empty path given to loadPicture and is cleared once that picture has
     * loaded. If it is still set, onResume loads it again.
     */
    var backgroundPath: String? = null
    /**
     * This is read from the PHONE_NUMBER argument and used only in edit mode to fetch the existing
     * group chat.
     */
    var groupChatUri: URI? = null
    /**
     * This is created in onActivityCreated, attached in onResume and detached in onPause, so those
     * calls must come after activity creation.
     */
    lateinit var lifecycleHelper: LifecycleHelper

    /** The background views: the picked image and the selector of preset ones. */
    class Binding(val root: View) {
        @JvmField val layerImageView: WMCLayerImageView = root.findViewById(R.id.iv_group_chat_background)
        @JvmField val backgroundSelector: ColorPickerView = root.findViewById(R.id.background_selector)
    }

    /**
     * This is assigned in onCreateView, before onActivityCreated or any helper here reads it.
     */
    lateinit var binding: Binding
    @JvmField val requestData = NewGroupChatRequestData()
    /** The preset background image selected (its drawable), 0 when none is, as for a picked image. */
    @JvmField var selectedImage = 0

    /** Applies [transformation] to the background image; unless [keepPrevious], the earlier ones are cleared first. */
    fun applyTransformation(transformation: Int, keepPrevious: Boolean) {
        val view = binding.layerImageView
        // Clearing is itself passed as a transformation type, so clearing and the new
        // transformation are two separate calls on the same view.
        if (!keepPrevious) view.applyTransformation(view.clearAllTransformationsType)
        view.applyTransformation(transformation)
    }

    /** Shows the background of [requestData]: an image (type 0) in the layer view. */
    fun updateBackground() {
        // Only background type 0, an image, is shown; any other type leaves the layer view as it
        // was.
        if (requestData.backgroundType != 0) return
        binding.layerImageView.visibility = View.VISIBLE
        binding.layerImageView.setImage(requestData.backgroundImagePath, null as WMCImageView.ImageLoadCallback?)
    }
    /**
     * Arguments are read first and saved state second. After a recreation, the saved photo path
     * replaces the avatar argument, even when the saved value is null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no activity the method returns before any lateinit view or helper is assigned.
        if (activity == null) {
            return
        }
        val bundle: Bundle? = arguments
        if (bundle != null && !bundle.isEmpty) {
            if (bundle.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE")) {
                creationMode = bundle.getInt("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE")
            }
            if (bundle.containsKey("com.ixvano.android.msg.intent.extra.SUBJECT")) {
                subject = bundle.getString("com.ixvano.android.msg.intent.extra.SUBJECT")
            }
            if (bundle.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_AVATAR")) {
                photoPath = bundle.get("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_AVATAR") as FileStorePath?
            }
            if (bundle.containsKey("com.ixvano.android.msg.intent.extra.PHONE_NUMBER")) {
                groupChatUri = ChatPeerUtils.getPhoneNumber(bundle)
            }
            if (bundle.containsKey("com.ixvano.android.msg.intent.extra.PHONE_NUMBERS")) {
                phoneNumbers = ChatPeerUtils.getPhoneNumbers(bundle)
            }
        }
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getParcelable("group_chat_photo_file_path")
            photoChanged = savedInstanceState.getBoolean("group_chat_photo_changed", false)
            subjectChanged = savedInstanceState.getBoolean("group_chat_subject_changed")
            backgroundPath = savedInstanceState.getString("group_chat_background_path")
        }
        lifecycleHelper = LifecycleHelpers.create()
        subjectLimit = WmcConfigManager.INSTANCE.getInt("/wcl/groupchat/subjectlimit", 50)
        val currentView = view
        if (currentView != null) {
            appBar = requireView().findViewById(R.id.appbar)

            pictureView = requireView().findViewById(R.id.iv_group_chat_picture)
            subjectInput = requireView().findViewById(R.id.ed_group_chat_subject)
            // Line breaks in the subject become spaces before it is shown, for example
            // "Team\nTrip" becomes "Team Trip". A null or empty subject is set as it is.
            subjectInput.setText(
                if (TextUtils.isEmpty(subject)) subject else subject?.replace(
                    "\\n".toRegex(), " "
                )
            )
            // The cursor is placed after the last character of the pre-filled subject.
            subjectInput.setSelection(subjectInput.text.length)
            subjectContainer =
                requireView().findViewById(R.id.ed_group_chat_subject_container)
            subjectContainer.hint = getString(R.string.new_group_chat_subject_hint)
            subjectContainer.isCounterEnabled = true
            // The counter maximum and the character limit both use subjectLimit, so the counter
            // and the max-length message agree.
            subjectContainer.counterMaxLength = subjectLimit
            val maxLengthText: String = getString(R.string.group_chat_max_subject_length_reached)
            subjectInput.setLimitCharacters(subjectLimit, maxLengthText)
            subjectInput.setListener(SubjectInputListener(this@NewGroupChatFragment))

            val fab: View = requireView().findViewById(R.id.fab_add_photo)
            fab.setVisibility(View.VISIBLE)
            fab.setOnClickListener(AttachmentClickListener(this, 1))

            if (view != null) {
                with(requireView()) {
                    toolbar = findViewById(R.id.toolbar)
                }
                toolbar.inflateMenu(R.menu.new_group_chat_menu)
                // Only edit mode (4) gets the edit title; every other mode shows the new group
                // chat title.
                toolbar.setTitle(
                    if (creationMode != 4) R.string.chat_start_new_group_chat
                    else R.string.dialog_edit
                )
                toolbar.setOnMenuItemClickListener(this@NewGroupChatFragment)
                toolbar.setNavigationAction(
                    0,
                    NavigationClickListener(this, 1)
                )
            }
        }
    }

    /**
     * Cancelled results, results with no data, and results arriving after the fragment is detached
     * are only logged. Codes 2, 51 and 91 read the CAMERA_PICTURE extra, 52 reads the data URI,
     * and 18 reads the sketch file path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null || !isAdded) {
            AppLog.warn(
                logTag, "onActivityResult",
                "resultCode= " + resultCode + " | " + IntentDescriber.describe(data)
            )
            return
        }
        AppLog.info(
            logTag, "onActivityResult",
            "requestCode=" + requestCode
                    + " | resultCode=" + resultCode
                    + " | " + IntentDescriber.describe(data)
        )
        when (requestCode) {
            // With or without the IMAGE_SIZE extra, the same CAMERA_PICTURE URI is resolved with a
            // CameraPictureListener.
            2 ->
                if (data.hasExtra("com.ixvano.android.msg.intent.extra.IMAGE_SIZE")) {
                    val pictureUrl = data.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE")
                    if (pictureUrl != null) {
                        FileTransferTechSelector.resolve(
                            ListUtils.fromUri(pictureUrl),
                            CameraPictureListener(this))
                    }
                } else {
                    val fileUrl = data.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE")

                    if (fileUrl != null) {
                        FileTransferTechSelector.resolve(
                            ListUtils.fromUri(fileUrl),
                            CameraPictureListener(this))
                    }
                }
            91, 51 -> {
                val imageUri = data.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE")
                if (imageUri != null) {
                    FileTransferTechSelector.resolve(
                        ListUtils.fromUri(imageUri),
                        CameraPictureListener(this))
                }
            }
            52 ->
                data.data?.also { pictureUrl ->
                    FileTransferTechSelector.resolve(
                        ListUtils.fromUri(pictureUrl),
                        GalleryPictureListener(this))
                }
            // photoPath is cleared so the loader creates a new FileStorePath for the sketch
            // instead of changing the path of the previous one.
            18 -> {
                val sketchFilePath = data.getStringExtra("com.ixvano.android.msg.intent.extra.FILE_PATH")
                photoPath = null
                loadPicture(sketchFilePath)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = Binding(inflater.inflate(R.layout.new_group_chat_fragment, container, false))
        return binding.root
    }

    /**
     * This undoes the register call made in onResume.
     */
    override fun onDestroyView() {
        PermissionHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     * Done is ignored when the fragment is no longer alive. An empty subject in modes 0, 1 or 2
     * opens a confirmation dialog, whose positive answer comes back through onOverlayDialogResult.
     * The done item returns true whether the dialog opens or the action runs.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!ActivityStateChecker.isAlive(this)) {
            AppLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }

        if (item.itemId == R.id.action_done) {
            if (TextUtils.isEmpty(getSubjectText())) {
                when (creationMode) {
                    0, 1, 2 -> {
                        val positiveExtras = DialogBundle(Bundle())
                        val negativeExtras = DialogBundle(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val items = ArrayList<DialogListItem>()
                        val title = R.string.group_chat_empty_subject.toString()
                        val message = R.string.group_chat_empty_subject_message.toString()

                        // The button ids match the one onOverlayDialogResult checks, so only the
                        // positive button goes on to performDoneAction.
                        val negativeButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                        negativeButton.value = R.string.dialog_cancel.toString()
                        buttons.add(negativeButton.build())
                        val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                        positiveButton.value = R.string.dialog_continue.toString()
                        buttons.add(positiveButton.build())

                        WmcDialogHelper.show(
                            this,
                            DialogConfig(
                                "com.ixvano.android.msg.CHAT_GROUP_COMPOSER_EMPTY_SUBJECT", true, true, false,
                                title, message, false, buttons, items, positiveExtras, negativeExtras, null, null
                            )
                        )
                    }
                    else -> {
                        performDoneAction()
                    }
                }
            } else {
                performDoneAction()
            }
            return true
        }
        return false
    }

    /**
     * Both watchers come off on pause and go back on in onResume, so subject edits are watched
     * only while the screen is resumed. The same instances are reused.
     */
    override fun onPause() {
        super.onPause()
        lifecycleHelper.detach()
        subjectInput.removeTextChangedListener(subjectWatcher)
        subjectInput.removeTextChangedListener(limitWatcher)
    }

    override fun onResume() {
        super.onResume()
        PermissionHelper.register(this)
        lifecycleHelper.attach(view, this)
        // Each watcher is created only on the first resume and kept afterwards.
        if (subjectWatcher == null) {
            subjectWatcher = InputTextWatcher(
                ContactLoadCallback2(this)
            )
        }
        subjectInput.addTextChangedListener(subjectWatcher)
        if (limitWatcher == null) {
            limitWatcher = LimitTextWatcher(SubjectLimitListener(this))
        }
        subjectInput.addTextChangedListener(limitWatcher)
        // In create modes a stored photo path is reloaded. A non-empty path returns early so
        // backgroundPath cannot replace it, while an empty path, as set by the none choice, goes
        // on to the background check.
        if (creationMode != 4) {
            if (photoPath != null) {
                loadPicture(photoPath!!.path)
                if (!photoPath!!.path.isEmpty()) return
            }
        } else if (groupChatUri != null) {
            // Edit mode loads the existing group chat
            CallGroupManager.getInstance().getGroupChat(
                groupChatUri, GroupChatEditCallback(this)
            )
        }
        // A non-null backgroundPath means a picture was requested but its load never reported
        // success, so the load is started again.
        if (backgroundPath != null) loadPicture(backgroundPath)
    }

    /**
     * These four values are the ones onActivityCreated reads back after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("group_chat_photo_file_path", photoPath)
        outState.putBoolean("group_chat_photo_changed", photoChanged)
        outState.putBoolean("group_chat_subject_changed", subjectChanged)
        outState.putString("group_chat_background_path", backgroundPath)
        super.onSaveInstanceState(outState)
    }

    /**
     * With a limit of 50, a 60-character subject returns its first 50 characters. Shorter text
     * comes back unchanged.
     */
    fun getSubjectText(): String {
        var subjectText: String = DisplayUtils.textOf(subjectInput.text)
        if (subjectText.length > subjectLimit) {
            subjectText = subjectText.substring(0, subjectLimit)
        }
        return subjectText
    }

    /**
     * The subject is cut to the limit, and its line breaks become spaces before it is used by any
     * mode.
     */
    fun performDoneAction() {
        var subjectText: String = getSubjectText()
        var subjectText2: String = subjectText
        if (!TextUtils.isEmpty(subjectText)) {
            subjectText2 = subjectText.replace("\\n".toRegex(), " ")
        }
        when (creationMode) {
            0, 2 -> {
                val mSubject = subjectText2
                // The subject is copied into mSubject for the creation callback, which reports the
                // participant count and whether a subject and an avatar were set.
                GroupChatCreator.create(
                    phoneNumbers, subjectText2, photoPath, object : GroupChatCreationListener {
                        override fun onGroupChatCreated(callGroup: CallGroup) {
                            val userHasSubject: Boolean = !mSubject.isEmpty()
                            val userHasAvatar: Boolean = photoPath != null
                            AnalyticsManager.getInstance().report(
                                ReportBuilder.createGroupCreationEvent(
                                    "group-chat",
                                    phoneNumbers!!.size,
                                    userHasSubject,
                                    userHasAvatar
                                )
                            )
                            // The screen's follow-up to a created chat is posted through runOnUi
                            // rather than run inside the callback.
                            runOnUi(GroupChatCreatedRunnable(1, this@NewGroupChatFragment, callGroup))
                        }

                        override fun onGroupChatCreationCanceled() {
                            AppLog.info(
                                this@NewGroupChatFragment.logTag,
                                "performDoneAction.onGroupChatCreationCanceled",
                                "Group chat creation canceled"
                            )
                        }
                    }
                )
            }
            // The new chat's URI goes back to the calling activity with RESULT_OK, and the
            // activity finishes.
            1 -> GroupChatCreator.create(phoneNumbers, subjectText2, photoPath, object : GroupChatCreationListener {
                override fun onGroupChatCreated(callGroup: CallGroup) {
                    val activity = getActivity()

                    IntentCreatorProvider.get()

                    val intent = Intent()
                    intent.putExtra("com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI", callGroup.uri)
                    activity!!.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }

                override fun onGroupChatCreationCanceled() {
                    AppLog.info(
                        this@NewGroupChatFragment.logTag,
                        "performDoneAction.onGroupChatCreationCanceled",
                        "Group Chat creation canceled"
                    )
                }
            })
            4 -> {
                // Edit mode: the subject is saved in the background and the screen closes
                val taskBuilder = StrandTask.Builder(logTag.plus(".saveGroupChatInfo"))
                // The save runs as a priority-10 task, and the activity finishes right away
                // without waiting for it.
                taskBuilder.priority = 10
                taskBuilder.runnable = GroupChatInfoSaver(1, this, subjectText2)
                WmcTaskDispatcher.execute2(StrandTask(taskBuilder))
                activity!!.finish()
            }
            else -> activity!!.finish()
        }
    }

    /**
     * Asset paths get a size of 0 without a lookup; other paths get their file size. That size
     * goes into the image request's signature.
     */
    fun loadPicture(picturePath: String?) {
        val isAssetPic: Boolean = StoreUtils.isAssetPath(picturePath)
        val fileSize: Long = if (isAssetPic) 0 else UrlUtils.getFileSize(picturePath)

        // An empty path leaves backgroundPath null, so onResume has nothing to reload.
        backgroundPath = if (TextUtils.isEmpty(picturePath)) null else picturePath
        runOnUi(GroupPictureLoader(this, picturePath, isAssetPic, fileSize))
    }

    class GroupPictureLoader(
        val fragment: NewGroupChatFragment,
        val path: String?,
        val isAsset: Boolean,
        val fileSize: Long) : Runnable {
        override fun run() {
            if (!TextUtils.isEmpty(path)) {
                val picturePath: String
                picturePath = if (isAsset) {
                    path!!.replace("asset://", "file:///android_asset/")
                } else {
                    path!!
                }
                val loader = ImageLoader.from(fragment.context)
                val request: ImageLoadRequest<Drawable> = loader.load(picturePath)
                request.applyOptions(ImageRequestOptions.signature(ImageTransformation(fileSize)))

                request.listener(PictureLoadListener(this)).into(fragment.pictureView)
            } else {
                fragment.pictureView.setImageResource(ThemeResolver.resolveAttribute(R.attr.newGroupChatDefaultPicture))
            }
        }

        /**
         * Once the image is ready, its path is stored in photoPath, either in a new FileStorePath
         * or by changing the existing one. backgroundPath is cleared so onResume won't load it
         * again, and any background resource on pictureView is removed.
         */
        class PictureLoadListener(val loader: GroupPictureLoader) : ImageLoadListener() {
            override fun onResourceReady(resource: Any, model: Any, target: ImageTarget, dataSource: DataSourceType, isFirstResource: Boolean): Boolean {
                val fragment = loader.fragment
                var photoFile = fragment.photoPath
                val photoFilePath = loader.path

                if (photoFile == null) {
                    fragment.photoPath = FileStorePath(photoFilePath)
                } else {
                    photoFile.path = loader.path
                }
                fragment.backgroundPath = null
                fragment.pictureView.setBackgroundResource(0)
                return false
            }
        }
    }

    companion object {
        @JvmStatic
        fun trackPictureSource(overlayTileType: String, assetPath: String) {
            val event = ReportBuilder.createEvent("ux-chat-group-set-picture")
            when (overlayTileType) {
                "com.ixvano.android.msg.CAMERA" -> event.addPayload("picture-source", "camera")
                "com.ixvano.android.msg.SELFIE_STICKER" -> {
                }
                "com.ixvano.android.msg.SKETCH" -> event.addPayload("picture-source", "sketch")
                "com.ixvano.android.msg.GALLERY" -> event.addPayload("picture-source", "gallery")
                "com.ixvano.android.msg.NONE" -> event.addPayload("picture-source", "none")
                "com.ixvano.android.msg.ASSET" -> {
                    event.addPayload("picture-source", "pre-loaded-image")
                    event.addPayload(
                        "image-name",
                        assetPath.substring(assetPath.lastIndexOf("/") + 1)
                    )
                }
                else -> {
                    val exception = IllegalArgumentException(
                        "Unsupported OverlayTileType value: $overlayTileType"
                    )
                    AppLog.logException(exception)
                }
            }
            AnalyticsManager.getInstance().report(event)
        }
    }
}
