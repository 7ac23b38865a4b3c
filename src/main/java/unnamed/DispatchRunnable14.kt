/*
 * Runs one of several deferred actions selected by caseId, casting target to the type that case
 * needs. The largest case checks a full contacts sync against configuration, registration, a free
 * sync strand, contact write permission, finished capability polling and charging. When it backs
 * off it records a pending sync. Once every check passes, it schedules a cleanup task and then
 * sync tasks over batches of contact ids. The other cases refresh chat, camera, scan, store and
 * unread-counter state, or send an updated chat message either to notification dismissal or to the
 * chat manager.
 */
package unnamed

import android.content.IntentFilter
import android.provider.ContactsContract
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.media.camera.CameraActivity
import com.ixvano.android.msg.media.camera.CameraFragment
import com.ixvano.android.msg.notifications.NotificationCenter
import com.ixvano.android.msg.store.ui.components.StoreShareTab
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import java.util.ArrayList
import java.util.HashSet

class DispatchRunnable14(@JvmField val target: Any, @JvmField val caseId: Int) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                val manager: AndroidContactsSyncManager = target as AndroidContactsSyncManager
                AppLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "")
                // Only this check leaves syncPending untouched; every later refusal sets it to
                // true.
                if (!ConfigManager.instance.isConfigurationReady()) {
                    AppLog.debug("AndroidContactsSyncManager", "fullSync.runnable",
                        "Configuration is not ready. Discarding request...")
                } else if (!ControlManager.getInstance().isRegistered()) {
                    AppLog.debug("AndroidContactsSyncManager", "fullSync.runnable",
                        "User is not registered. Discarding request...")
                    manager.syncPending = true
                } else {
                    val strand = AndroidContactsSyncManager.syncStrand
                    // The batches scheduled below run on this same strand, so a busy strand defers
                    // this request.
                    if (TaskExecutors.getExecutor().isRunning(strand)) {
                        AppLog.debug("AndroidContactsSyncManager", "fullSync.runnable",
                            "Contacts sync executor is running. Discarding request...")
                        manager.syncPending = true
                    } else if (!PermissionHelper.hasPermission("android.permission.WRITE_CONTACTS")) {
                        AppLog.debug("AndroidContactsSyncManager", "fullSync.runnable",
                            "Contact write permission not granted")
                        manager.syncPending = true
                    } else if (CapabilitiesManager.getInstance().getPendingPollingCount() > 0L) {
                        AppLog.debug("AndroidContactsSyncManager", "fullSync.runnable",
                            "We are still doing initial polling. Waiting for that to finish...")
                        manager.syncPending = true
                    } else {
                        val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
                        // The plugged extra of the returned Intent decides charging; a missing
                        // extra gives -1, which counts as not charging.
                        val plugged = ActivityStateChecker.registerReceiverCompat(COMLibApp.getContext(), null, filter, true)!!
                            .getIntExtra("plugged", -1)
                        // Plugged into AC, USB or wireless charger
                        val charging = plugged == 1 || plugged == 2 || plugged == 4
                        val builder = StringBuilder("Contact sync | Charger status=")
                        val filter1 = IntentFilter("android.intent.action.BATTERY_CHANGED")
                        // The logged charger value comes from a second lookup of the same
                        // broadcast.
                        LogHelper.logInt(builder,
                            ActivityStateChecker.registerReceiverCompat(COMLibApp.getContext(), null, filter1, true)!!
                                .getIntExtra("plugged", -1),
                            "AndroidContactsSyncManager", "fullSync.runnable")
                        if (!charging) {
                            AppLog.debug("AndroidContactsSyncManager", "fullSync.runnable",
                                "Device is not charging. Discarding request...")
                            manager.syncPending = true
                        } else {
                            // The flag is cleared only on this path, the one that schedules sync
                            // work.
                            manager.syncPending = false
                            // The cleanup task goes on its own named strand with priority 1 and is
                            // scheduled before any batch task.
                            val cleanup = Task.TaskBuilder("AndroidContactsSyncManager.cleanup")
                            cleanup.strand = Strand.of("AndroidContactsSyncManager")
                            cleanup.priority = 1
                            cleanup.runnable = ContactsCleanupTask()
                            TaskScheduler.schedule(cleanup)
                            // A set drops contact ids that come back more than once before
                            // batching.
                            val ids = HashSet<Long>()
                            // Queries only contacts that have a phone number, reading just the _id
                            // column.
                            val cursor = ContentResolverHelper.query(ContactsContract.Contacts.CONTENT_URI, arrayOf("_id"),
                                "has_phone_number=?", arrayOf("1"))
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        // A row that cannot be read is logged and skipped, so one
                                        // bad row does not end the scan.
                                        try {
                                            ids.add(cursor.getLong(0))
                                        } catch (e: IllegalStateException) {
                                            AppLog.error("AndroidContactsDataSource", "getContactIdsWithPhoneNumbers",
                                                "Unable to read contact. Reason:" + e.message)
                                        }
                                    } while (cursor.moveToNext())
                                }
                                // A null cursor yields an empty list, so no batch task is
                                // scheduled.
                                if (!cursor.isClosed) {
                                    cursor.close()
                                }
                            }
                            val list = ArrayList(ids)
                            ListUtils.sort(list, null)
                            // Sync the sorted contact ids in batches of 20
                            var i = 0
                            while (i < list.size) {
                                val size = list.size
                                val next = i + 20
                                // last is the batch's final index: with 45 ids, the batches cover
                                // indexes 0 to 19, 20 to 39 and 40 to 44.
                                val last = if (size > next) i + 19 else list.size - 1
                                val firstId: Long = list[i]
                                val lastId: Long = list[last]
                                // Each task name carries the first and last contact id of its
                                // batch.
                                val syncTask = Task.TaskBuilder(
                                    BuilderHelper.startWithLong("AndroidContactsSyncFullSyncTask.", ".", firstId)
                                        .append(lastId).toString())
                                syncTask.executionMode = 1
                                // Every batch shares syncStrand, the same strand checked above.
                                syncTask.strand = strand
                                val batch = ContactsSyncBatchTask()
                                batch.firstId = firstId
                                batch.lastId = lastId
                                syncTask.runnable = batch
                                // i moves ahead by 20, so the loop ends once i reaches or passes
                                // list.size.
                                TaskScheduler.schedule(syncTask)
                                i = next
                            }
                        }
                    }
                }
            }
            1 -> {
                val chatFragment = target as BaseChatFragment
                // The snackbar appears only when the newest item is off screen.
                if (!chatFragment.isLastItemVisible()) {
                    chatFragment.showNewMessageSnackbar()
                }
            }
            2 -> {
                val fragment: BaseScanFragment = target as BaseScanFragment
                // Stops with a warning when the fragment is no longer available.
                if (!ActivityStateChecker.isFragmentAvailable(fragment)) {
                    AppLog.warn(fragment.logTag, "initRequestPermissionsRunnables", "Fragment is not available anymore! Unable to request permission!")
                    return
                }
                AppLog.debug(fragment.logTag, "initRequestPermissionsRunnables", "run: Running request permissions delayed nable!")
                // requestingPermissions is set before the request call and permissionsRequested
                // after the call returns.
                fragment.requestingPermissions = true
                PermissionHelper.requestPermissions(fragment.activity, arrayOf("android.permission.CAMERA"), 56)
                fragment.permissionsRequested = true
            }
            3 -> {
                val cameraActivity: CameraActivity = target as CameraActivity
                // Overlay directions are refreshed before either label branch runs.
                cameraActivity.updateOverlayDirections()

                var frag: CameraFragment<*>? = null

                when (cameraActivity.mode) {
                    1 -> frag = cameraActivity.photoFragment
                    2 -> frag = cameraActivity.videoFragment
                }

                // This reads as (frag != null && frag.isCapturing()) || isCameraClosed(), so with
                // no photo or video fragment the labels hide only when the camera is closed.
                if (frag != null && frag.isCapturing() || cameraActivity.isCameraClosed()) {
                    cameraActivity.hideOverlayLabels()
                } else {
                    cameraActivity.updateSwitchLabels()
                }
            }
            4 -> {
                val message: ChatMessage = target as ChatMessage
                AppLog.debug("ChatManager", "subscribeNotifications.subscribeEventMessageUpdated.runnable",
                    "handleOnEventMessageUpdated. " + LogFormat.formatMessage(message))
                val handler = ChatManager.messageUpdateHandler
                // An incoming message that the update filter skips is ignored; outgoing messages
                // always pass.
                if (!message.incoming || !handler.filter.shouldSkip(message)) {
                    // An incoming message that is already displayed only dismisses its
                    // notification, keyed by the normalized peer; an incoming undisplayed message,
                    // or any outgoing one, goes to handleMessageUpdated instead.
                    if (message.incoming && message.displayed) {
                        NotificationCenter.getInstance()
                            .dismissNotification(5, PeerUtils.normalize(message.peer), MessageNotificationCallback(message))
                    } else {
                        ChatManager.handleMessageUpdated(message, null)
                    }
                }
            }
            5 -> {
                val fragment: ChatbotChatFragment = target as ChatbotChatFragment
                fragment.refreshChatbotUi()
            }
            6 -> {
                val screen: RefreshableScreen = target as RefreshableScreen
                screen.refresh()
            }
            7 -> {
                StoreShareTab.refreshTab(target as StoreShareTab)
            }
            else -> {
                // Any caseId outside 0 to 7 lands here, and an event is sent only when the recount
                // of known and junk URIs reports a change.
                val manager: UnreadCounterManagerImpl = target as UnreadCounterManagerImpl
                val changed: Boolean = manager.recountKnownAndJunkUris()
                if (changed) {
                    manager.sendEvent(true, false)
                }
            }
        }
    }

}
