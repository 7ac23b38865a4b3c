/*
 * Runs one of several deferred actions on run(), chosen by the integer kind. Each branch casts the
 * stored target to the type that kind expects. The actions are: reporting events for newly added
 * history entries, reloading a photo preview or stopping a recorder, reconciling blocked peers,
 * hiding video overlays, showing a photo-choice or loading dialog, and flushing queued store
 * requests. The caller must pair each kind with a target of the matching type, or the cast throws
 * ClassCastException when the runnable executes. Any kind outside 0–7 takes the store branch.
 */
package unnamed

import android.hardware.Camera
import android.os.Bundle
import android.view.View
import com.ixvano.android.msg.R
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import com.witsoftware.storelib.StoreManager
import com.ixvano.android.msg.media.camera.CameraLauncher
import com.ixvano.android.msg.media.camera.CameraVideoFragment

/**
 * Both target and kind are fixed at construction, and kind alone decides which branch runs and
 * which type target is cast to.
 */
class DeferredTaskRunnable(val target: Any, val kind: Int) : Runnable {
    /**
     * The suppression covers the generic casts to List<HistoryEntry> and ArrayList<URI>, whose
     * element types cannot be checked at run time because of type erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Because of erasure, this cast only checks that target is a List; a
                // non-HistoryEntry element fails later, when the loop reads it.
                val added = target as List<HistoryEntry>
                for (historyEntry in added) {
                    val event = AdjustEventMapper.eventName(historyEntry)
                    AppLog.debug("AdjustManager", "onEventEntriesChanged.Runnable",
                        "added entryId=" + historyEntry.historyId + " + event=" + event)
                    // Entries whose mapped event name is the empty string are still logged but are
                    // not reported.
                    if ("" == event) {
                        continue
                    }
                    AdjustManager.reportEventByName(event)
                }
                return
            }
            1 -> {
                // The cast result is unused; it only enforces the target type, throwing before
                // ManagerLocator.instance() runs if the type is wrong.
                target as ManagerInitializer
                ManagerLocator.instance()
                return
            }
            2 -> {
                // The camera's photo preview loads its picture (the captured file) again.
                if (target is CameraPreviewFragment) {
                    val fileId = target.capturedFileId
                    // An empty id means there is nothing to reload, so no UI work is posted.
                    if (fileId.isNotEmpty()) {
                        // setPreviewImage is wrapped in runOnUi so it executes on the UI thread
                        // instead of whichever thread runs this runnable.
                        target.runOnUi(Runnable { target.setPreviewImage(fileId, null) })
                    }
                    return
                }
                (target as RecorderController).stopRecorder()
                return
            }
            3 -> {
                val manager = (target as BlackListReceiver).blackListManager
                val list = manager.getBlockedUris()
                val empty = list.isEmpty()
                val conversationIds = manager.conversationIds
                // There are three cases. An empty blocked list clears the tracked conversation
                // ids, even if some are present. With no tracked conversations, every blocked URI
                // is reported as blocked. Otherwise only the URIs that ChatUriUtils.intersect
                // returns for the two collections are reported.
                if (empty) {
                    conversationIds.clear()
                } else if (conversationIds.isEmpty()) {
                    for (uri in list) {
                        manager.onPeerBlockedStateChanged(uri, true)
                    }
                } else {
                    val intersectedList = ChatUriUtils.intersect(list, conversationIds)
                    if (!intersectedList.isEmpty()) {
                        for (uri in intersectedList as ArrayList<URI>) {
                            manager.onPeerBlockedStateChanged(uri, true)
                        }
                    }
                }
                return
            }
            4 -> {
                val fragment = target as CameraVideoFragment
                val view = fragment.previewOverlay
                // Each overlay is hidden only if it is non-null; a missing overlay is skipped
                // without error.
                if (view != null) {
                    view.visibility = View.GONE
                }
                val view1 = fragment.captureOverlay
                if (view1 != null) {
                    view1.visibility = View.GONE
                }
                return
            }
            5 -> {
                val fragment = target as CallsComposerFragment
                // Two empty bundles and an empty button list are passed, so the dialog offers
                // choices only and has no buttons.
                val bundle = DialogBundle(Bundle())
                val bundle1 = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val title = R.string.call_composer_add_photo.toString()
                val selectImage = DialogOptionFactory.newOption("com.ixvano.android.msg.SELECT_IMAGE", "id",
                    "com.ixvano.android.msg.SELECT_IMAGE")
                selectImage.title = R.string.myprofile_photo_select_image.toString()
                options.add(selectImage.build())
                // The select-image option is always in the initial options list. Take-photo and
                // remove are appended afterwards through addChoice, so they follow it when
                // present.
                val config = DialogConfig("com.ixvano.android.msg.CALLS_ENRICH_PHOTO_PICKER", true, true, false, title, "",
                    false, buttons, options, bundle, bundle1, null, null)
                // taking a photo is only offered when the device has a camera
                if (Camera.getNumberOfCameras() > 0) {
                    val cameraId = CameraLauncher.defaultCameraId
                    // During a call the take-photo option is still listed but marked disabled.
                    val enabled = !CallUtils.isInCall()
                    val takePhoto = DialogOptionFactory.newOption("com.ixvano.android.msg.TAKE_A_PHOTO", "id",
                        "com.ixvano.android.msg.TAKE_A_PHOTO")
                    takePhoto.title = R.string.myprofile_photo_take_photo.toString()
                    takePhoto.enabled = enabled
                    config.addChoice(takePhoto)
                }
                // Remove is offered only when the fragment already has a photo.
                if (fragment.hasPhoto) {
                    val remove = DialogOptionFactory.newOption("com.ixvano.android.msg.REMOVE", "id",
                        "com.ixvano.android.msg.REMOVE")
                    remove.title = R.string.cd_remove.toString()
                    config.addChoice(remove)
                }
                WmcDialogHelper.show(fragment, config)
                return
            }
            6 -> {
                (target as PhotoPickerFragment).showProcessingDialog()
                return
            }
            7 -> {
                val fragment = target as SketchPrepareFragment
                val bundle = DialogBundle(Bundle())
                val bundle1 = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val progressBuilder = ProgressConfigBuilder()
                progressBuilder.message = R.string.loading.toString()
                val progress = progressBuilder.build()
                // Passing the built progress config as the last argument, with an empty title and
                // no options, gives a loading dialog showing the loading message.
                WmcDialogHelper.show(fragment, DialogConfig("com.ixvano.android.msg.SKETCH_PREPARE_IMAGE_TO_SAVE", true, false,
                    false, "", "", false, buttons, options, bundle, bundle1, null, progress))
                return
            }
            else -> {
                val configuration = target as StoreConfigurationImpl
                // When the full config is missing, only a log line is written; the pending sets
                // and request list are left untouched. Likewise, if the configuration is not
                // ready, nothing happens.
                if (!ConfigManager.registry.isFullConfigAvailable) {
                    AppLog.debug("StoreConfigurationImpl", "initOrRunStorePendingRequests.runnable",
                        "Full config is not available, discard events.")
                } else if (configuration.isReady()) {
                    val storeManager = StoreManager.getInstance()
                    // All flushing below runs only once the store manager reports it is
                    // initialized.
                    if (storeManager.isInitialized) {
                        val pendingRequests = storeManager.mPendingRequestsHandler
                        // DELETE_LOCK is held across iterating, clearing and persisting deleteSet,
                        // so code synchronizing on the same lock cannot change the set mid-flush.
                        synchronized(PendingRequestsHandler.DELETE_LOCK) {
                            if (!pendingRequests.deleteSet.isEmpty()) {
                                for (storePackageName in pendingRequests.deleteSet) {
                                    StoreLogger.instance.log("PendingRequestsHandler", "runDeleteRequests",
                                        "request my catalog delete for " + storePackageName)
                                    StoreManager.getInstance().sendRequest(1, storePackageName)
                                }
                                StoreLogger.instance.log("PendingRequestsHandler", "runDeleteRequests",
                                    "clearing pending delete requests")
                                // After clearing, the now-empty set is written to preferences, so
                                // the persisted pending deletes are emptied too.
                                pendingRequests.deleteSet.clear()
                                val storeConfiguration = StoreConfigProvider.configuration
                                val deleteSet = pendingRequests.deleteSet
                                storeConfiguration as StoreConfigurationImpl
                                PreferenceStore.getPrefs(true).putStringSet("pending_deleted_store_packages", deleteSet)
                            }
                        }
                        // The uninstall set follows the same send, clear and persist sequence,
                        // under its own lock.
                        synchronized(PendingRequestsHandler.UNINSTALL_LOCK) {
                            if (!pendingRequests.uninstallSet.isEmpty()) {
                                for (storePackageName in pendingRequests.uninstallSet) {
                                    StoreLogger.instance.log("PendingRequestsHandler", "runUninstallRequests",
                                        "request my catalog uninstall for " + storePackageName)
                                    StoreManager.getInstance().sendRequest(2, storePackageName)
                                }
                                StoreLogger.instance.log("PendingRequestsHandler", "runUninstallRequests",
                                    "clearing pending uninstall requests")
                                pendingRequests.uninstallSet.clear()
                                val storeConfiguration = StoreConfigProvider.configuration
                                val uninstallSet = pendingRequests.uninstallSet
                                storeConfiguration as StoreConfigurationImpl
                                PreferenceStore.getPrefs(true).putStringSet("pending_uninstall_store_packages", uninstallSet)
                            }
                        }
                        // Each queued request re-checks initialization and is skipped if the check
                        // fails. The list is cleared afterwards either way, so skipped requests
                        // are dropped as well.
                        for (storeRequest in pendingRequests.requests) {
                            val storeManager1 = StoreManager.getInstance()
                            if (!storeManager1.isInitialized) {
                                continue
                            }
                            storeManager1.requestHandler.handle(storeRequest)
                        }
                        pendingRequests.requests.clear()
                        if (storeManager.mRetrieveOwnedPackages) {
                            StoreLogger.instance.log("StoreManager", "runPendingRequests", "executing my catalog packages request")
                            // The flag is reset before sending, so one setting of the flag yields
                            // a single owned-packages request.
                            storeManager.mRetrieveOwnedPackages = false
                            storeManager.sendRequest(0, null)
                        }
                    }
                }
                return
            }
        }
    }
}
