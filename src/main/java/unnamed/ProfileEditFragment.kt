/*
 * Base fragment for editing the user's own presence profile: display name, mood, availability,
 * location and profile picture. These values are held in fields until saveProfileData sends them
 * to PresenceManager. Picture choices arrive through the photo sheet overlay and location choices
 * through a dialog; either may first go through a runtime permission request whose callback
 * resumes the action on the fragment it is handed. Camera, gallery, sticker and map screens report
 * back through onActivityResult. The shouldSavePresence and shouldSaveAvatar flags mark pending
 * edits and decide whether the picture is rewritten and whether hasUnsavedChanges reports a
 * change. onActivityCreated must run before onResume, because it creates presenceListener and
 * restores what onSaveInstanceState wrote.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.UiThread

import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.location.LocationManager
import com.ixvano.android.msg.location.db.LocationAddress
import com.ixvano.android.msg.location.ui.LocationActivity
import com.ixvano.android.msg.media.camera.CameraRecorderActivity
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.storage.StorageManager
import com.ixvano.android.msg.store.ui.stickersstore.share.StoreShareFilteredActivity
import com.ixvano.android.msg.wizards.onboarding.cb.IOnboardingPage
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Geolocation
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.witsoftware.wmc.uicomponents.font.FontEditText

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

/**
 * Supertype used to implement own presence edition.
 */
abstract class ProfileEditFragment : WmcBaseFragment(), ProfileCallbacks,
    OverlayHost, PermissionHelper.PermissionCallback {

    /**
     * Raw name as typed. It is normalized only when compared with stored presence or saved, so a
     * value that differs only in ways the normalizer removes counts as unchanged.
     */
    @JvmField var displayName: String? = null
    var photoPath: String? = null
    /**
     * Target size for cover thumbnails. loadCoverImage computes it once from the cover height and
     * orientation, it is kept across recreation under contact_photo_dimensions, and choosing no
     * photo clears it so the next load measures it again.
     */
    var coverSize: ColorResolver? = null
    /**
     * Peer whose presence this screen was last reset for. refreshPresenceData compares incoming
     * presence against it and resets the edits when the peer differs.
     */
    var peerUri: URI? = null
    lateinit var presenceListener: LifecycleHelper
    /**
     * Set once the user has picked, cleared or fetched a location. While true, bindLocationRow
     * keeps the local location instead of overwriting it with the stored presence location.
     */
    var ignoreLocationUpdates = false
    var nameEditText: EditText? = null
    var moodEditText: FontEditText? = null
    var nameWatcher: LimitTextWatcher? = null
    var nameTextWatcher: InputTextWatcher? = null
    var moodTextWatcher: InputTextWatcher? = null
    var locationFetcher: LocationFetcher? = null
    var currentLocationText: String? = null
    /**
     * Pending-edit flags. Picture changes set both flags. saveProfileData clears both after
     * sending. shouldSaveAvatar also stops bindPhotoSection from reloading the old picture over a
     * newly chosen one.
     */
    var shouldSavePresence = false
    var shouldSaveAvatar = false
    var photoBitmap: Bitmap? = null
    /**
     * The dialog sets 0 for available and 1 for busy. The initial 2 is written as 0 by
     * saveProfileData, and hasUnsavedChanges compares the field as it stands.
     */
    var availability = 2
    /**
     * Starts as an empty Geolocation. isLocationChanged and the save path depend on its isValid
     * result.
     */
    var location = Geolocation()

    // region photo

    final override fun shouldShowOverlay(): Boolean {
        // The overlay is never shown by this fragment.
        return false
    }

    final override fun dispatchOverlayResults(results: HashMap<String, Boolean>) {
        // An empty result map is dropped. Any other map goes to PermissionHelper, which reports
        // back to this fragment as a PermissionCallback.
        if (results.isEmpty()) return
        PermissionHelper.dispatchPermissionResults(results, this)
    }

    final override fun isPhotoSheetOverlay(id: String): Boolean {
        // Only the photo selection sheet is treated as the photo overlay.
        return "com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_PHOTO" == id
    }

    /**
     * Handles the profile dialogs. A branch that acts sets consumed; anything left unconsumed,
     * including unknown ids and unmatched results, goes to the superclass.
     */
    override fun processOnDialogResult(
        dialogId: String,
        result: String,
        dialogBundle: DialogBundle
    ): Boolean {
        var consumed = false
        when (dialogId) {
            "com.ixvano.android.msg.MY_PROFILE_SELECT_LOCATION" -> {
                // Current city: with neither fine nor coarse location granted, permissions are
                // requested first, and the fetch starts only from the callback. Otherwise a
                // LocationFetcher starts at once and reports back through onLocationChanged and
                // the other location callbacks below.
                if ("com.ixvano.android.msg.MY_PROFILE_LOCATION_CURRENT_CITY" == result) {
                    if (!PermissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                        && !PermissionHelper.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        PermissionHelper.requestPermissionsWithCallback(
                            56,
                            activity,
                            object : PermissionRequestCallback(
                                this,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) {
                                override fun onPermissionRequestResult(
                                    permissions: Map<String, Boolean>,
                                    fragment: WmcBaseFragment
                                ) {
                                    // The lookups use !!, so the result map must contain both
                                    // permission keys. Continuing only when at least one is
                                    // granted matches the check that started the request.
                                    if (!permissions[Manifest.permission.ACCESS_FINE_LOCATION]!!
                                        && !permissions[Manifest.permission.ACCESS_COARSE_LOCATION]!!
                                    ) {
                                        AppLog.debug(
                                            logTag,
                                            "processOnDialogResult.onPermissionRequestResult",
                                            "permission not granted or not the requested by this"
                                        )
                                        return
                                    }
                                    // The callback acts on the fragment it receives rather than on
                                    // the captured one, and stops if that fragment is no longer
                                    // attached. The cast requires it to be a ProfileEditFragment.
                                    if (!ActivityStateChecker.isAttached(fragment)) return

                                    (fragment as ProfileEditFragment).locationFetcher =
                                        LocationFetcher(COMLibApp.getContext()).also {
                                            it.startFetch(fragment)
                                        }
                                }
                            },
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    } else {
                        locationFetcher = LocationFetcher(COMLibApp.getContext())
                            .also { it.startFetch(this) }
                    }
                    // The dialog counts as consumed even while the permission request is still
                    // open.
                    consumed = true
                } else if ("com.ixvano.android.msg.MY_PROFILE_LOCATION_CHOOSE_CITY_ON_MAP" == result) {
                    // Choose on map follows the same permission gate as the current-city branch,
                    // but opens the location picker, whose result comes back as request 14 in
                    // onActivityResult.
                    if (!PermissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                        && !PermissionHelper.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        PermissionHelper.requestPermissionsWithCallback(
                            56,
                            activity,
                            object : PermissionRequestCallback(
                                this,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) {
                                override fun onPermissionRequestResult(
                                    permissions: Map<String, Boolean>,
                                    fragment: WmcBaseFragment
                                ) {
                                    if (!permissions[Manifest.permission.ACCESS_FINE_LOCATION]!!
                                        && !permissions[Manifest.permission.ACCESS_COARSE_LOCATION]!!
                                    ) {
                                        AppLog.debug(
                                            logTag,
                                            "processOnDialogResult.onPermissionRequestResult",
                                            "permission not granted or not the requested by this"
                                        )
                                        return
                                    }
                                    if (!ActivityStateChecker.isAttached(fragment)) return
                                    launchLocationPicker(fragment)
                                }
                            },
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    } else {
                        launchLocationPicker(this)
                    }
                    consumed = true
                } else if ("com.ixvano.android.msg.MY_PROFILE_LOCATION_NONE" == result) {
                    // No location: the flag is set first so that a later presence bind does not
                    // restore the stored location over the cleared one. applyLocation then shows
                    // the no-location text.
                    ignoreLocationUpdates = true
                    applyLocation(Geolocation())
                    consumed = true
                }
            }
            "com.ixvano.android.msg.MY_PROFILE_SELECT_STATUS" -> {
                if ("com.ixvano.android.msg.MY_PROFILE_AVAILABLE" == result) {
                    // The dialog bundle must carry the view id as an Int, or the cast throws.
                    val viewId = dialogBundle.get("com.ixvano.android.msg.VIEW_ID") as Int
                    availability = 0
                    view!!.findViewById<View>(viewId)
                    // hideStatusViews also reports the status change to analytics before hiding
                    // the status rows; updateViews lets the subclass show the new availability.
                    hideStatusViews()
                    updateViews()
                    consumed = true
                } else if ("com.ixvano.android.msg.MY_PROFILE_BUSY" == result) {
                    val viewId = dialogBundle.get("com.ixvano.android.msg.VIEW_ID") as Int
                    availability = 1
                    view!!.findViewById<View>(viewId)
                    hideStatusViews()
                    updateViews()
                    consumed = true
                }
            }
            "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS",
            "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION" -> consumed =
                FileOperationHelper.handleDialogResult(dialogId, result, dialogBundle)
            "com.ixvano.android.msg.LOCATION_IMPROVE_PROVIDER",
            "com.ixvano.android.msg.LOCATION_IS_NOT_ENABLE" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                    // Only the positive button opens the system location settings. Other buttons
                    // are left unconsumed and passed to the superclass.
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // When no activity can handle the settings intent, the failure is logged and a
                    // toast is shown. The dialog is still consumed.
                    if (!ActivityUtils.startActivitySafely(context, intent)) {
                        AppLog.warn(
                            logTag,
                            "processOnDialogResult",
                            "No application to handle intent. $intent"
                        )
                        ActivityUtils.showToast(R.string.action_cant_be_started, 0, activity)
                    }
                    consumed = true
                }
            else -> {}
        }
        // Falling through to the superclass keeps dialogs this fragment does not own working.
        return if (consumed) true else super.processOnDialogResult(dialogId, result, dialogBundle)
    }

    /**
     * Reacts to the photo sheet choice. Each branch reports the picture source to analytics and
     * returns true; other overlays or results go to the superclass.
     */
    final override fun processOnOverlayResult(
        id: String,
        result: String,
        dialogBundle: DialogBundle
    ): Boolean {
        if ("com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_PHOTO" == id) {
            if ("com.ixvano.android.msg.CAMERA" == result) {
                // Camera: without the permission, the recorder opens only from the callback once
                // the permission is granted and the fragment is still attached. The source is
                // reported right away, whatever the permission outcome.
                if (!PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA)) {
                    PermissionHelper.requestPermissionsWithCallback(
                        58,
                        activity,
                        object : PermissionRequestCallback(this, Manifest.permission.CAMERA) {
                            override fun onPermissionRequestResult(
                                permissions: Map<String, Boolean>,
                                fragment: WmcBaseFragment
                            ) {
                                // The lookup uses !!, so the result map must contain the camera
                                // permission key.
                                if (!permissions[Manifest.permission.CAMERA]!!) {
                                    AppLog.debug(
                                        logTag,
                                        "processOnOverlayResult.onPermissionRequestResult",
                                        "permission not granted or not the requested by this"
                                    )
                                    return
                                }
                                if (!ActivityStateChecker.isAttached(fragment)) return
                                launchCameraRecorder(fragment)
                            }
                        },
                        Manifest.permission.CAMERA
                    )
                } else {
                    launchCameraRecorder(this)
                }
                trackPictureSource(result, "")
                return true
            } else if ("com.ixvano.android.msg.GALLERY" == result) {
                AppBackupProvider.getIntentCreator()
                // Gallery picks return as request 24, which onActivityResult loads through
                // GalleryImageCallback.
                startActivityForResult(IntentCreator.createGalleryIntent(), 24)
                trackPictureSource(result, "")
                return true
            } else if ("com.ixvano.android.msg.SELFIE_STICKER" == result) {
                AppBackupProvider.getIntentCreator()
                // Selfie sticker opens the sticker store filtered with the value 2. It is shown as
                // a dialog when ConfigUtils asks for it, and subclasses may add extras through
                // addExtras. The picked sticker returns as request 20.
                val intent =
                    Intent(activity, StoreShareFilteredActivity::class.java).also { intent ->
                        intent.putExtra(
                            ".intent.extra.EXTRA_SHOW_AS_DIALOG",
                            ConfigUtils.shouldShowAsDialog()
                        )
                        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_STORE_FILTER", 2)
                        addExtras(intent)
                    }
                startActivityForResult(intent, 20)
                trackPictureSource(result, "")
                return true
            } else if ("com.ixvano.android.msg.ASSET" == result) {
                // Preloaded asset: the bundle must carry its path as a String. The flags are set
                // before loading so bindPhotoSection will not replace the chosen image.
                val imagePath: String =
                    dialogBundle.get("com.ixvano.android.msg.ASSET_PATH") as String
                shouldSaveAvatar = true
                shouldSavePresence = true
                loadCoverImage(imagePath)
                trackPictureSource(result, imagePath)
                return true
            } else if ("com.ixvano.android.msg.NONE" == result) {
                // No picture: clears the path, size and bitmap, and sets both save flags. As a
                // result, saveProfileData takes the null bitmap branch and stores an empty picture
                // path.
                photoPath = null
                coverSize = null
                photoBitmap = null
                // The onboarding pager's valid-page state is refreshed right away, and the photo
                // view is refreshed on the UI thread through ProfileViewRefresher.
                updateParentPagerState()
                postToUi(ProfileViewRefresher(this, 0))
                shouldSaveAvatar = true
                shouldSavePresence = true
                updateViews()
                trackPictureSource(result, "")
                return true
            }
        }
        return super.processOnOverlayResult(id, result, dialogBundle)
    }

    /**
     * Hook for subclasses to add extras to the sticker store intent before it starts. The default
     * adds none.
     */
    open fun addExtras(intent: Intent) {}

    /**
     * Hook for subclasses to adjust an intent. Nothing in this class calls it.
     */
    open fun prepareIntent(intent: Intent) {}

    /**
     * Deletes the current photo file only when it lies under the external cache path and its name
     * does not contain presence_profile_photo. photoPath is cleared only in that case, so a file
     * outside the cache, such as an asset, keeps its path.
     */
    fun deleteOldPhotoFile() {
        if (TextUtils.isEmpty(photoPath)) {
            return
        }
        val file = File(photoPath)
        if (file.path.contains((StorageManager.getInstance() as StorageManagerImpl).getExternalCachePath())) {
            if (!file.name.contains("presence_profile_photo")) {
                file.delete()
                photoPath = null
            }
        }
    }

    /**
     * Opens the camera in picture mode with the front camera, started from the given fragment so
     * the result (request 23) reaches that fragment's onActivityResult.
     */
    fun launchCameraRecorder(fragment: WmcBaseFragment) {
        AppBackupProvider.getIntentCreator()
        val activity = fragment.activity
        val fabIcon = ThemeResolver.resolveAttribute(R.attr.fabSelectIcon)
        val intent = Intent(activity, CameraRecorderActivity::class.java)
        intent.putExtra(
            "com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_TYPE",
            "com.ixvano.android.msg.intent.extra.CAMERA_PICTURE"
        )
        intent.putExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", true)
        // A theme attribute that does not resolve gives 0, and then no FAB icon extra is sent.
        if (fabIcon != 0) {
            intent.putExtra("com.ixvano.android.msg.intent.extra.FAB_RESOURCE", fabIcon)
        }
        // Subclasses can override addCameraCropExtras to change or drop the crop and FAB colour
        // extras.
        addCameraCropExtras(intent)
        fragment.startActivityForResult(intent, 23)
    }

    // endregion

    // region location

    @UiThread
    final override fun onPermissionRequired() {
        // Called by the location fetcher when it lacks permission. It asks with request code 56,
        // the same code as the dialog path, but without a result callback.
        AppLog.debug(logTag, "onPermissionRequired", "")
        PermissionHelper.requestPermissions(
            activity, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 56
        )
    }

    @UiThread
    final override fun onLocationServicesOff() {
        // Shows the improve-provider dialog. Its positive answer opens location settings through
        // processOnDialogResult.
        LocationUtils.showImproveProviderDialog(this)
    }

    @UiThread
    final override fun showLocationSettingsPrompt() {
        // Shows the location-not-enabled dialog, which processOnDialogResult handles the same way.
        LocationUtils.showLocationNotEnabledDialog(this)
    }

    @UiThread
    final override fun onAddressUnavailable() {
        // The snackbar needs the fragment's view; view!! throws if it has been destroyed.
        Snackbar.make(view!!, R.string.location_unable_acquire_address, Snackbar.LENGTH_SHORT)
            .show()
    }

    @UiThread
    final override fun onLocationChanged(location: Location) {
        // The first fix ends fetching, so one request gives at most one location. Accuracy is
        // widened to a double to match Geolocation precision.
        locationFetcher?.stopFetch()
        ignoreLocationUpdates = true
        setLocationFromCoordinates(location.latitude, location.longitude, location.accuracy.toDouble())
    }

    // endregion

    // region presence

    override fun onPresenceChanged() {}

    /**
     * Resets the edits only when a peer was already recorded and the incoming presence belongs to
     * a different peer; the new peer is then recorded. With peerUri null, nothing is recorded and
     * the data is only logged as ignored.
     */
    open fun refreshPresenceData(data: PresenceData?) {
        if (peerUri != null && !URIUtils.compare(data!!.peer, peerUri)) {
            AppLog.debug(
                logTag, "refreshPresenceData",
                "Updating " + IntentDescriber.describe(data) +
                        " | " + Objects.toString(peerUri)
            )
            peerUri = data.peer
            resetProfileState(data)
            return
        }
        AppLog.debug(
            logTag, "refreshPresenceData",
            "Ignoring " + IntentDescriber.describe(data) +
                    " | " + Objects.toString(peerUri)
        )
    }

    /**
     * Drops all unsaved edits: name, picture, location, flags and address text. availability and
     * coverSize are not reset here.
     */
    open fun resetProfileState(data: PresenceData) {
        displayName = null
        photoBitmap = null
        photoPath = null
        location = Geolocation()
        shouldSavePresence = false
        shouldSaveAvatar = false
        ignoreLocationUpdates = false
        currentLocationText = null
    }

    /**
     * Sends the edited profile to PresenceManager. The current presence must not be null because
     * it is used without a check. forceSave rewrites the picture even when shouldSaveAvatar is
     * false.
     */
    fun saveProfileData(extraInfo: PresenceAdditionalData?, forceSave: Boolean) {
        val data = (PresenceManager.getInstance() as PresenceManagerImpl).currentData()

        // Each change event from getPendingEventsList is passed to AdjustManager.ignoreEvent,
        // computed against the presence before it is overwritten.
        for (adjustEvent in getPendingEventsList(data)) {
            AdjustManager.ignoreEvent(adjustEvent)
        }

        val name = if (displayName != null) StringNormalizer.normalize(displayName) else null
        TextUtils.isEmpty(name)
        data.name = name
        if (!shouldSaveAvatar && !forceSave) {
            data.picture = data.picture
        } else {
            val bitmap = photoBitmap
            if (data.id != 0) {
                // Remember the previous picture before replacing it
                val picture = data.picture
                if (picture == null) {
                    AppLog.debug(
                        "OwnPresenceHelper",
                        "saveLastProfilePicturePath",
                        "Picture file store path is null!"
                    )
                    PhotoCacheHelper.saveLastProfilePicturePath("")
                } else {
                    PhotoCacheHelper.saveLastProfilePicturePath(picture.path)
                }
            }
            val fileStorePath: FileStorePath
            if (bitmap == null) {
                fileStorePath = FileStorePath("")
            } else {
                var resized: Bitmap? = null
                try {
                    val decoded = BitmapHelper.prepareBitmap(bitmap)
                    resized = decoded
                    // Any side over 240 scales the bitmap to exactly 240 by 240 without keeping
                    // its aspect ratio. For example, 1080 by 720 becomes 240 by 240, while 200 by
                    // 200 is kept as is.
                    if (decoded.width > 240 || decoded.height > 240) {
                        resized = Bitmap.createScaledBitmap(decoded, 240, 240, false)
                    }
                } catch (e: Exception) {
                    AppLog.error(
                        "BitmapUtils",
                        "resizeBitmapToMaxSize",
                        "resizeProfilePhoto. Exception=$e"
                    )
                }
                // The file name is the current time in milliseconds plus the cache suffix. The
                // file type is then resolved from that name.
                var fileName: String = System.currentTimeMillis().toString() + PhotoCacheHelper.fileSuffix
                if (TextUtils.isEmpty(fileName)) {
                    fileName = System.currentTimeMillis().toString() + ".tmp"
                }
                val fileType = FileTypeResolver.fromFileName(fileName)
                val fileInfo = FileInfo()
                fileInfo.fileName = fileName
                fileInfo.fileType = fileType
                fileInfo.size = 0
                fileInfo.storageType = 4
                fileInfo.isTemporary = false
                fileInfo.isPersistent = true
                // Creates a persistent, non-temporary file-store entry. An empty id or a failed
                // bitmap write each leads to an empty picture path, so the stored picture is
                // cleared rather than kept.
                val fileId = (FileStoreProvider.getInstance() as FileStoreManager).createFile(fileInfo)
                if (fileId.isEmpty()) {
                    AppLog.warn("OwnPresenceHelper", "savePhoto", "Failed to obtain file. fileInfo=$fileInfo")
                    fileStorePath = FileStorePath("")
                } else if (!BitmapHelper.saveBitmap(resized, fileId, 0, 100)) {
                    AppLog.warn("OwnPresenceHelper", "savePhoto", "Failed to store bitmap. fileId=$fileId")
                    fileStorePath = FileStorePath("")
                } else {
                    val file = (FileStoreProvider.getInstance() as FileStoreManager).getFile(fileId)
                    AppLog.debug(
                        "OwnPresenceHelper",
                        "savePhoto",
                        "Profile photo resized saved to: " + file.path
                    )
                    // On success the stored picture points at the new file with the ORIGINAL view.
                    fileStorePath = FileStorePath(file.path, FileStorePath.View.ORIGINAL)
                }
            }
            data.picture = fileStorePath
        }
        // An availability still at 2 is written as 0, and the field itself is updated too.
        if (availability == 2) availability = 0
        data.availability = availability
        // A valid location is copied with the shown address text, or an empty string when none has
        // resolved yet. An invalid one clears the stored location.
        if (location.isValid) {
            data.location = Geolocation(
                location.latitude, location.longitude, location.precision,
                currentLocationText ?: ""
            )
        } else {
            data.location = Geolocation()
        }
        data.mood = if (moodEditText != null) StringNormalizer.normalize(moodEditText!!.text) else null
        AppLog.debug(logTag, "saveProfileData", IntentDescriber.describe(data))
        // After sending, both flags are cleared and deleteOldPhotoFile removes any cached
        // temporary photo that photoPath still points at.
        PresenceManager.getInstance().updateOwnPresence(data, extraInfo, null)
        shouldSavePresence = false
        shouldSaveAvatar = false
        deleteOldPhotoFile()
    }

    final override fun onProfileSaved() {}

    /**
     * Subclasses must call super. It attaches presence listening to the view and registers for
     * permission results; onPause and onDestroyView undo these.
     */
    @CallSuper
    open fun onStartListening() {
        presenceListener.attach(view, this)
        PermissionHelper.register(this)
    }

    final override fun onDestroyView() {
        // Unregistering pairs with the register in onStartListening. A cached temporary photo is
        // deleted before the view goes away.
        PermissionHelper.unregister(this)
        deleteOldPhotoFile()
        super.onDestroyView()
    }

    override fun onCleared() {}

    // endregion

    // region navigation

    fun updateParentPagerState() {
        if (parentFragment is OnboardingContainerFragment) {
            val onboardingPage = this as IOnboardingPage
            onboardingPage.onPageUpdated()
            (parentFragment as OnboardingContainerFragment).refreshNavigation()
        } else if (parentFragment is OnboardingPagerFragment) {
            val parent = parentFragment as OnboardingPagerFragment
            val allowSwipe = parent.getPage(parent.currentPosition).isPageValid()
            parent.viewPager.setAllowSwipe(allowSwipe)
            // The loop stops at the first invalid page. For example, with three pages where the
            // second is invalid, Next is disabled and the third page is never checked.
            for (i in 0 until parent.adapter.pages.size) {
                if (!parent.getPage(i).isPageValid()) {
                    parent.nextButton.setEnabled(false)
                    return
                }
            }
            parent.nextButton.setEnabled(true)
        }
    }

    // endregion

    // region common

    fun bindPhotoSection(view: View, data: PresenceData?) {
        if (data != null) {
            if (!TextUtils.isEmpty(photoPath)) {
                if (!shouldSaveAvatar) {
                    photoBitmap =
                        BitmapHelper.decodeBitmap(FileStorePath(photoPath))
                }
            } else if (!shouldSaveAvatar) {
                if (data.picture?.also {
                        photoBitmap =
                            BitmapHelper.decodeBitmap(
                                it
                            )
                        photoPath = it.path
                    } == null) {
                    photoBitmap = null
                    photoPath = null
                }
            }
        }
        updatePhotoView()

        // The view must contain fab_add_photo, because the !! throws otherwise.
        view.findViewById<View>(R.id.fab_add_photo)!!
            .setOnClickListener(PhotoAddClickListener(this, 0))
    }

    /**
     * Sets a new picture source, after deleting any cached file the old path pointed to. An empty
     * uri leaves photoPath empty and loads nothing. Otherwise a thumbnail loads asynchronously and
     * fills photoBitmap.
     */
    fun loadCoverImage(uri: String?) {
        deleteOldPhotoFile()
        photoPath = uri
        if (TextUtils.isEmpty(uri)) return
        val data = (PresenceManager.getInstance() as PresenceManagerImpl).currentData()
        updateViews()

        val callback = object : BitmapCallback {
            override fun onResult(bitmap: Bitmap?) {
                // A null bitmap is ignored, so a failed load keeps the previous bitmap but the new
                // photoPath.
                if (null == bitmap) return
                photoBitmap = bitmap
                updateParentPagerState()
                postToUi(ProfileViewRefresher(this@ProfileEditFragment, 0))
            }

            override fun onCancelled() {}
        }

        // coverSize is computed once. It takes the cover image size for the toolbar cover height,
        // keeping x and y in portrait and swapping them in landscape.
        if (coverSize == null) {
            val resolver = context!!.resources
            val heightCover = resolver.getDimensionPixelSize(R.dimen.toolbar_cover_image_height)
            val point = ActivityUtils.getCoverImageSize(heightCover)
            if (StringNormalizer.isPortrait(context)) {
                coverSize = ColorResolver(point.x, point.y)
            } else {
                coverSize =
                    ColorResolver(point.y, point.x)
            }
        }
        val size = coverSize
        // The presence timestamp is passed to the thumbnail loader, or 0 when there is no current
        // presence.
        val timeStamp = if (null != data) data.timestamp.time else 0L
        if (!TextUtils.isEmpty(uri)) {
            if (size == null) {
                val point = ActivityUtils.getCoverImageSize(
                    COMLibApp.getContext().resources.getDimensionPixelSize(
                        R.dimen.toolbar_cover_image_height
                    )
                )
                ThumbnailLoader.load(
                    uri,
                    point.x,
                    point.y,
                    timeStamp,
                    callback
                )
            } else {
                ThumbnailLoader.load(uri, size.width, size.height, timeStamp, callback)
            }
        }
    }

    /**
     * Binds moodEditText again each time it is called. When data or its mood is null, the field's
     * text is left unchanged.
     */
    fun bindMood(data: PresenceData?) {
        if (null == view) return
        moodEditText = view!!.findViewById<View>(R.id.et_mood) as FontEditText
        if (null == data) return
        if (data.mood != null) {
            moodEditText!!.setText(TextFormatter.format(data.mood).toString())
        }
    }

    fun hideStatusViews() {
        Analytics.reportStatusChanged()
        view!!.findViewById<View>(R.id.rl_status_container).visibility = View.GONE
        view!!.findViewById<View>(R.id.v_status_container).visibility = View.GONE
    }

    /**
     * Takes the stored presence location unless the user has already chosen one locally, or there
     * is no presence. Either way applyLocation updates the address row, and a click on the row is
     * handed to ClickActionListener2.
     */
    fun bindLocationRow(view: View, data: PresenceData?) {
        if (data != null && !ignoreLocationUpdates) {
            applyLocation(data.location)
        } else {
            applyLocation(location)
        }
        view.findViewById<View>(R.id.rl_location_container).setOnClickListener(
            ClickActionListener2(this, 0)
        )
    }

    /**
     * Any coordinate equal to the missing marker produces an empty Geolocation, so the row shows
     * no location and the save path clears it.
     */
    fun setLocationFromCoordinates(
        latitude: Double,
        longitude: Double,
        precision: Double
    ) {
        // 2.147483647E9 marks a missing coordinate
        if (latitude == 2.147483647E9
            || longitude == 2.147483647E9
            || precision == 2.147483647E9
        ) {
            applyLocation(Geolocation())
        } else {
            applyLocation(Geolocation(latitude, longitude, precision))
        }
    }

    /**
     * Stores the location and shows its address. When the fragment is detached nothing changes at
     * all. An invalid location shows the no-location text. Otherwise a synchronous reverse-geocode
     * result is used if there is one, and if not, an asynchronous lookup is started with
     * GeolocationCallback.
     */
    fun applyLocation(location: Geolocation) {
        if (!ActivityStateChecker.isAttached(this))
            return
        this.location = location
        AppLog.debug(logTag, "setLocationAddress", "Geolocation=" + this.location)
        if (!location.isValid) {
            showLocationText("")
            updateViews()
            return
        }
        val locator = LocationManager.getInstance()
        val address: LocationAddress? =
            (locator as LocationGeocoder)
                .reverseGeocode(location.latitude, location.longitude)
        if (null != address) {
            resolveAddress(location, address.street, address.city, address.country)
            return
        }

        (LocationManager.getInstance() as LocationGeocoder).reverseGeocodeAsync(
            location.latitude, location.longitude,
            GeolocationCallback(this, location)
        )
    }

    /**
     * Builds the address label. City and street give city joined with street. City only gives
     * city. When both are empty it falls back to country, or to an empty string, which shows the
     * no-location text. Street only gives street.
     */
    fun resolveAddress(
        location: Geolocation,
        street: String?, city: String?, country: String?
    ) {
        // A result whose latitude or longitude no longer matches the current location is dropped,
        // so a slow lookup cannot overwrite a newer choice.
        val stringPrint: String?
        // If data is still valid
        if (this.location.latitude == location.latitude
            && this.location.longitude == location.longitude
        ) {
            if (!TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(street)
            ) {
                stringPrint = StringJoiner.join(city, ", ", street)
            } else if (!TextUtils.isEmpty(city) || TextUtils.isEmpty(street)) {
                stringPrint = if (TextUtils.isEmpty(street) && !TextUtils.isEmpty(city)) {
                    city
                } else if (!TextUtils.isEmpty(country)) {
                    country
                } else {
                    ""
                }
            } else {
                stringPrint = street
            }
            showLocationText(stringPrint)
            updateViews()
        }
    }

    /**
     * Keeps the label for saveProfileData, which stores it with the location. An empty label shows
     * the no-location string.
     */
    fun showLocationText(address: String?) {
        currentLocationText = address
        val textView: TextView = view!!.findViewById(R.id.tv_current_location)
        if (TextUtils.isEmpty(currentLocationText)) {
            textView.text = getString(R.string.my_profile_location_none)
        } else {
            textView.text = TextFormatter.format(currentLocationText)
        }
    }

    /**
     * Opens the map picker with no title or subtitle, the done icon and the current chat theme. It
     * starts from the given fragment so the result (request 14) reaches that fragment's
     * onActivityResult.
     */
    fun launchLocationPicker(fragment: WmcBaseFragment) {
        AppBackupProvider.getIntentCreator()
        val activity = fragment.activity
        val intent = Intent(activity, LocationActivity::class.java)
        val initialState = ChatActivityParams.Builder()
        initialState.titleResId = 0
        initialState.subtitleResId = 0
        initialState.toolbarIcon = ThemeResolver.resolveAttribute(R.attr.actionBarDoneIcon)
        val previousTheme =
            ChatUriResolver.getChatTheme()
        initialState.chatTheme = previousTheme
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.shouldShowAsDialog())
        intent.putExtra("DISPLAY_EXTRA", initialState.build())
        addToolbarIconExtra(intent)
        fragment.startActivityForResult(intent, 14)
    }

    /**
     * Fills the name field and puts the cursor at the end. nameEditText must already be bound,
     * because each !! throws otherwise.
     */
    fun setDisplayName(name: String?) {
        nameEditText!!.setText(TextFormatter.format(name))
        nameEditText!!.setSelection(nameEditText!!.text.length)
        nameEditText!!.imeOptions = EditorInfo.IME_ACTION_DONE
        displayName = name
    }

    /**
     * Lists change events by comparing edits with the given presence. A picture event needs both
     * flags. A name event fires when the stored name is null, differs from the normalized input,
     * or there is no presence. A mood event fires when the moods differ; with no presence, only
     * when the input mood is non-empty. A location event fires when isLocationChanged says so.
     */
    open fun getPendingEventsList(data: PresenceData?): ArrayList<String> {
        val events = ArrayList<String>()
        if (shouldSaveAvatar && shouldSavePresence) {
            events.add("EVENT_MY_PROFILE_PICTURE_CHANGED")
        }
        if (data != null) {
            if (data.name != null) {
                if (data.name !=
                    if (displayName != null) StringNormalizer.normalize(
                        displayName
                    ) else null
                ) {
                    events.add("EVENT_MY_PROFILE_DISPLAY_NAME_CHANGED")
                }
            } else {
                events.add("EVENT_MY_PROFILE_DISPLAY_NAME_CHANGED")
            }
        } else {
            events.add("EVENT_MY_PROFILE_DISPLAY_NAME_CHANGED")
        }
        val inputMood: String? =
            if (moodEditText != null) StringNormalizer.normalize(moodEditText!!.text) else null
        if (!(if (data != null) TextUtils.equals(
                data.mood,
                inputMood
            ) else TextUtils.isEmpty(inputMood))
        ) {
            events.add("EVENT_MY_PROFILE_MOOD_CHANGED")
        }
        val providedLocation = data
        if (isLocationChanged(providedLocation)) {
            events.add("EVENT_MY_PROFILE_LOCATION_CHANGED")
        }
        return events
    }

    /**
     * With no presence, any valid local location counts as a change. Otherwise latitude, longitude
     * and precision are compared exactly, so a precision-only difference also counts.
     */
    fun isLocationChanged(providedLocation: PresenceData?): Boolean {
        if (providedLocation == null) return location.isValid
        val origLocation = providedLocation.location
        val inputLocation = location
        return origLocation.latitude != inputLocation.latitude
                || origLocation.longitude != inputLocation.longitude
                || origLocation.precision != inputLocation.precision
    }

    /**
     * Reports no change only when nothing is pending and the current presence exists with a
     * non-null name. The name, mood, availability and location must also all match the edits. Any
     * failed check, including a null stored name, leaves the answer true.
     */
    open fun hasUnsavedChanges(): Boolean {
        var changed = true
        if (!shouldSavePresence) {
            val data = (PresenceManager.getInstance() as PresenceManagerImpl).currentData()
            if (data != null) {
                val name = data.name
                if (name != null) {
                    if (name == (if (displayName != null) StringNormalizer.normalize(displayName) else null)) {
                        val moodData = (PresenceManager.getInstance() as PresenceManagerImpl).currentData()
                        val inputMood: String? =
                            if (moodEditText != null) StringNormalizer.normalize(moodEditText!!.text) else null
                        if (if (moodData != null) TextUtils.equals(moodData.mood, inputMood)
                            else TextUtils.isEmpty(inputMood)
                        ) {
                            val statusData = (PresenceManager.getInstance() as PresenceManagerImpl).currentData()
                            if ((if (statusData == null) availability == 2 else statusData.availability == availability)
                                && !isLocationChanged((PresenceManager.getInstance() as PresenceManagerImpl).currentData())
                            ) {
                                changed = false
                            }
                        }
                    }
                }
            }
        }
        return changed
    }

    /**
     * Asks the camera to crop the picture and passes the themed FAB background colour. Subclasses
     * may override this.
     */
    open fun addCameraCropExtras(intent: Intent) {
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_CROP_IMAGE", true)
        val backgroundColor = ThemeResolver.resolveAttribute(R.attr.fabSelectBackgroundColor)
        intent.putExtra(
            "com.ixvano.android.msg.intent.extra.FAB_BACKGROUND",
            backgroundColor
        )
    }

    /**
     * Passes the themed done icon to the location picker.
     */
    open fun addToolbarIconExtra(intent: Intent) {
        val resId = ThemeResolver.resolveAttribute(R.attr.actionBarDoneIcon)
        intent.putExtra("com.ixvano.android.msg.intent.extra.TOOLBAR_ICON_RESOURCE", resId)
    }

    /**
     * Each text edit asks the subclass to refresh its views, for example to enable or disable
     * saving.
     */
    open fun afterTextChanged(editable: Editable?) {
        updateViews()
    }

    abstract fun getEditableFields(): ArrayList<*>

    abstract fun setupViews()

    abstract fun updateViews()

    abstract fun updatePhotoView()

    /**
     * Creates presenceListener before anything else runs, because onResume and onPause use it.
     * setupViews runs before the saved state is applied. If the saved peer differs from the
     * current presence peer, only the location is reset and nothing else is restored.
     */
    open override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenceListener = LifecycleHelperFactory.create()
        setupViews()
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("last_peer")) {
                peerUri =
                    savedInstanceState.getSerializable("last_peer") as URI?
            }
            val data = (PresenceManager.getInstance() as PresenceManagerImpl).currentData()
            if (data != null) {
                val peer = peerUri
                if (peer != null) {
                    if (!URIUtils.compare(peer, data.peer)) {
                        location = Geolocation()
                        return
                    } // Nothing to restore, profile changed
                }
            }
            // Photo state is restored only when onSaveInstanceState wrote it. A null path only
            // redraws the photo; a path reloads the thumbnail through loadCoverImage.
            if (savedInstanceState.containsKey("contact_photo_path")) {
                shouldSavePresence = savedInstanceState.getBoolean("should_save_presence_data")
                shouldSaveAvatar = savedInstanceState.getBoolean("should_save_avatar")
                coverSize = savedInstanceState.getParcelable("contact_photo_dimensions")
                if (null == savedInstanceState.getString("contact_photo_path")) {
                    updatePhotoView()
                } else {
                    loadCoverImage(savedInstanceState.getString("contact_photo_path"))
                }
            }
            displayName = savedInstanceState.getString("contact_name")
            availability = savedInstanceState.getInt("contact_status")
            ignoreLocationUpdates =
                savedInstanceState.getBoolean("ignore_presence_location_updates", false)
            // The location is restored only when all three keys are present, which
            // onSaveInstanceState writes only for a valid location. Otherwise it is reset.
            if (savedInstanceState.containsKey("contact_latitude")
                && savedInstanceState.containsKey("contact_longitude") && savedInstanceState.containsKey(
                    "contact_precision"
                )
            ) {
                val latitude = savedInstanceState.getDouble("contact_latitude")
                val longitude = savedInstanceState.getDouble("contact_longitude")
                val precision = savedInstanceState.getDouble("contact_precision")
                location =
                    Geolocation(latitude, longitude, precision)
            } else {
                location = Geolocation()
            }
        }
    }

    /**
     * Only RESULT_OK is handled. Gallery (24) and camera (23, 91) images load asynchronously
     * through their callbacks. Stickers (20, 22) load their file path as the cover image. The map
     * picker (14) sets the location from the returned coordinates.
     */
    open override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        if (Activity.RESULT_OK != resultCode) return
        when (requestCode) {
            24 -> {
                // result!! throws when a successful result carries no intent. A missing image uri
                // is only logged.
                val imageUri = result!!.data
                if (null == imageUri) {
                    AppLog.warn(logTag, "handleGalleryFile", "Invalid image uri!")
                    return
                }
                FileTransferTechSelector.loadImage(
                    ListUtils.fromUri(imageUri), GalleryImageCallback(
                        this
                    )
                )
            }
            23, 91 -> {
                val uri = result!!.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE")
                if (null == uri) {
                    AppLog.warn(logTag, "handlePhotoFromUri", "Invalid image uri!")
                    return
                }
                // The save flags are set before the asynchronous load so that a presence refresh
                // in between keeps the new picture.
                shouldSaveAvatar = true
                shouldSavePresence = true
                FileTransferTechSelector.loadImage(
                    ListUtils.fromUri(uri), CameraImageCallback(
                        this
                    )
                )
            }
            20, 22 -> {
                val baseSticker = result!!.getParcelableExtra<BaseSticker>(
                    "com.ixvano.android.msg.intent.extra.EXTRA_BASE_STICKER"
                )
                shouldSaveAvatar = true
                shouldSavePresence = true
                // The sticker extra must be present, because the !! throws otherwise.
                loadCoverImage(baseSticker!!.file.path)
            }
            14 -> {
                // Set before applying so the picked place is not replaced by the stored presence
                // location. Missing extras default to the missing-coordinate marker.
                ignoreLocationUpdates = true
                setLocationFromCoordinates(
                    result!!.getDoubleExtra(
                        "com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE",
                        2.147483647E9
                    ),
                    result.getDoubleExtra(
                        "com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE",
                        2.147483647E9
                    ),
                    result.getFloatExtra(
                        "com.ixvano.android.msg.intent.extra.LOCATION_PRECISION",
                        2.1474836E9f
                    ).toDouble()
                )
            }
            else -> {}
        }
    }

    /**
     * Removes the watchers that onResume added and stops any location fetch. Detaching
     * presenceListener relies on onActivityCreated having created it.
     */
    override fun onPause() {
        nameEditText?.let {
            it.removeTextChangedListener(nameTextWatcher)
            it.removeTextChangedListener(nameWatcher)
        }
        moodEditText?.let {
            moodTextWatcher?.let { watcher ->
                it.removeTextChangedListener(watcher)
            }
        }
        locationFetcher?.stopFetch()
        presenceListener.detach()
        super.onPause()
    }

    /**
     * Watchers are created once and reused, so the adds here match the removes in onPause and none
     * is attached twice. Listening starts, then the screen is checked against the current
     * presence.
     */
    override fun onResume() {
        super.onResume()

        nameEditText?.let {
            if (nameTextWatcher == null) {
                nameTextWatcher =
                    InputTextWatcher(NameTextChangeListener(this))
            }
            it.addTextChangedListener(nameTextWatcher)
            if (nameWatcher == null) {
                nameWatcher = LimitTextWatcher(NameLengthListener(this))
            }
            it.addTextChangedListener(nameWatcher)
        }

        moodEditText?.let {
            if (moodTextWatcher == null) {
                moodTextWatcher =
                    InputTextWatcher(MoodTextChangeListener(this))
            }
            it.addTextChangedListener(moodTextWatcher)
        }

        onStartListening()
        refreshPresenceData((PresenceManager.getInstance() as PresenceManagerImpl).currentData())
    }

    /**
     * Photo state is written when a path exists or a picture change is pending. The location is
     * written only when valid. onActivityCreated reads the same keys back and relies on
     * containsKey to tell them apart.
     */
    open override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(photoPath) || shouldSavePresence && shouldSaveAvatar) {
            outState.putString("contact_photo_path", photoPath)
            outState.putBoolean("should_save_presence_data", shouldSavePresence)
            outState.putBoolean("should_save_avatar", shouldSaveAvatar)
            outState.putParcelable("contact_photo_dimensions", coverSize)
        }
        outState.putString("contact_name", displayName)
        outState.putInt("contact_status", availability)
        outState.putBoolean("ignore_presence_location_updates", ignoreLocationUpdates)
        if (location.isValid) {
            outState.putDouble("contact_latitude", location.latitude)
            outState.putDouble("contact_longitude", location.longitude)
            outState.putDouble("contact_precision", location.precision)
        }
        outState.putSerializable("last_peer", peerUri)
        super.onSaveInstanceState(outState)
    }

    // endregion

    companion object {

        /**
         * Reports the picture source to analytics. For an asset, the name after the last slash is
         * sent, for example a/b/c.png gives c.png; a name without a slash is sent whole. Unknown
         * results are reported with no payload.
         */
        @JvmStatic
        fun trackPictureSource(result: String, name: String) {
            val data = ReportBuilder.createReport("ux-my-profile-set-picture")
            when (result) {
                "com.ixvano.android.msg.CAMERA" -> {
                    data.addPayload("picture-source", "camera")
                }
                "com.ixvano.android.msg.GALLERY" -> {
                    data.addPayload("picture-source", "gallery")
                }
                "com.ixvano.android.msg.ASSET" -> {
                    data.addPayload("picture-source", "pre-loaded-image")
                    data.addPayload("image-name", name.substring(name.lastIndexOf("/") + 1))
                }
                "com.ixvano.android.msg.SELFIE_STICKER" -> {
                    data.addPayload("picture-source", "selfie-stickers")
                }
                "com.ixvano.android.msg.NONE" -> {
                    data.addPayload("picture-source", "none")
                }
                else -> {
                    // Do nothing
                }
            }
            AnalyticsManager.getInstance().report(data)
        }
    }
}
