/*
 * Runs one of several jobs from a single Runnable, picked by an integer type, and casts a shared
 * target object to the class each job needs. Type 0 reads located network ratings that lack an
 * address from the Room database. It requests an address for each one, waits on a latch, then
 * reloads the whole table and hands it to the listener. The other types reload the call log, sync
 * or refresh settings, update a file transfer, refresh chat screens, delete a recording, start a
 * restore, perform a deferred action or clear unchecked messages. The three-argument constructor
 * runs its own chatbot check instead.
 */
package unnamed

import android.content.Intent
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.google.android.gms.maps.model.LatLng
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.ui.ProgressActivity
import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.ixvano.android.msg.chats.ui.messages.MessageEntryHandler
import com.ixvano.android.msg.db.WmcDatabase
import com.ixvano.android.msg.location.LocationManager
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.URI
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

/**
 * The target must be of the class its type's branch casts it to, or run throws ClassCastException;
 * any type outside 0 to 10 falls to the last branch, which treats target as a URI.
 */
class DispatchRunnable8(@JvmField val target: Any, @JvmField val type: Int) : Runnable {

    /** The action of the three-argument form, set by its constructor. */
    private var delegate: Runnable? = null

    /**
     * The chatbot [serviceId]'s download is pending after an error ([action] 2): the chatbot
     * screen [fragment] shows the chatbot again.
     */
    constructor(action: Int, fragment: ChatbotChatFragment, serviceId: String) : this(fragment, -1) {
        // Refreshes only when action is 2, the fragment is still available and it still shows the
        // chatbot with the given service id, so a late call for another chatbot or a gone screen
        // does nothing.
        delegate = Runnable {
            if (action == 2 && ActivityStateChecker.isFragmentAvailable(fragment)
                && fragment.chatbot?.serviceId() == serviceId) {
                fragment.refreshChatbotUi()
            }
        }
    }

    override fun run() {
        // The delegate is checked first because that constructor passes type -1, which would
        // otherwise reach the last branch and cast the fragment to a URI.
        delegate?.let {
            it.run()
            return
        }
        when (type) {
            0 -> {
                val dao = WmcDatabase.getInstance().networkRatingDao()
                // The query has no bind arguments, hence the count 0; the acquired query object is
                // handed back by release in the finally block below.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM NETWORK_RATING WHERE has_location=1 AND address IS NULL",
                    0
                )
                val database = dao.database
                // Throws if called inside a suspending transaction, because this read blocks the
                // calling thread.
                database.assertNotSuspendingTransaction()
                val cursor = DBUtil.query(database, query, false, null)
                val ratingsWithoutAddress = try {
                    // Column indexes are looked up by name once, and a missing column throws
                    // before any row is read.
                    val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                    val ssidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssid")
                    val latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude")
                    val longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude")
                    val hasLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_location")
                    val whitelistedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "whitelisted")
                    val ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating")
                    val successiveCallCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "successive_call_count")
                    val mosMeasuredAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mos_measured_at")
                    val mosMeasuredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mos_measured")
                    val addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address")
                    val list = ArrayList<NetworkRating>(cursor.count)
                    while (cursor.moveToNext()) {
                        val networkRating = NetworkRating()
                        // The id column may be null, so a null maps to a null id instead of a 0
                        // read from the cursor.
                        if (cursor.isNull(idIndex)) {
                            networkRating.id = null
                        } else {
                            networkRating.id = cursor.getLong(idIndex)
                        }
                        networkRating.ssid = cursor.getString(ssidIndex)
                        networkRating.latitude = cursor.getDouble(latitudeIndex)
                        networkRating.longitude = cursor.getDouble(longitudeIndex)
                        networkRating.hasLocation = cursor.getInt(hasLocationIndex) != 0
                        networkRating.whitelisted = cursor.getInt(whitelistedIndex) != 0
                        networkRating.rating = cursor.getFloat(ratingIndex)
                        networkRating.successiveCallCount = cursor.getInt(successiveCallCountIndex)
                        // A null mos_measured_at is passed on as null to Converters.fromTimestamp
                        // rather than read as 0.
                        networkRating.mosMeasuredAt = Converters.fromTimestamp(
                            if (cursor.isNull(mosMeasuredAtIndex)) null else cursor.getLong(mosMeasuredAtIndex)
                        )
                        networkRating.mosMeasured = cursor.getFloat(mosMeasuredIndex)
                        networkRating.address = cursor.getString(addressIndex)
                        list.add(networkRating)
                    }
                    list
                } finally {
                    // Closing the cursor and releasing the query run even if mapping a row throws.
                    cursor.close()
                    query.release()
                }

                // One location per row, in query order; duplicates are kept, so two rows at the
                // same point give two address requests.
                val locations = LinkedList<LatLng>()
                for (networkRating in ratingsWithoutAddress) {
                    locations.add(LatLng(networkRating.latitude, networkRating.longitude))
                }

                val locationManager = LocationManager.getInstance()
                // Target must be a NetworkRatingListener here; the one wrapper is shared by every
                // AddressCallback and later supplies the listener that gets the results.
                val listener = AddressListListener(target as NetworkRatingListener)
                val managerImpl = locationManager as LocationManagerImpl
                // Waits until an address was requested for every location
                val latch = CountDownLatch(locations.size)
                for (location in locations) {
                    managerImpl.requestAddress(
                        location.latitude,
                        location.longitude,
                        AddressCallback(listener, location, latch)
                    )
                }
                try {
                    AppLog.debug("LocationManager", "getAddressList", "Locking the execution.")
                    // Blocks until the latch, handed to each AddressCallback, reaches zero; 3
                    // locations start it at 3, and no locations start it at 0, so await returns at
                    // once.
                    latch.await()
                } catch (e: InterruptedException) {
                    // On interrupt the flag is kept and no rows are reported.
                    AppLog.error("LocationManager", "getAddressList", "Failed locking the execution: " + e.message)
                    // Restoring the interrupt flag, which await cleared when it threw, lets
                    // callers further up the thread still see the interruption.
                    Thread.currentThread().interrupt()
                    return
                }
                AppLog.debug("LocationManager", "getAddressList", "Thread unlocked")

                // The second read takes every row, not only those lacking an address, so the
                // listener gets the whole table as read after the wait.
                val allDao = WmcDatabase.getInstance().networkRatingDao()
                val allQuery = RoomSQLiteQuery.acquire("SELECT * FROM NETWORK_RATING", 0)
                val allDatabase = allDao.database
                allDatabase.assertNotSuspendingTransaction()
                val allCursor = DBUtil.query(allDatabase, allQuery, false, null)
                val allRatings = try {
                    val idIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "_id")
                    val ssidIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "ssid")
                    val latitudeIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "latitude")
                    val longitudeIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "longitude")
                    val hasLocationIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "has_location")
                    val whitelistedIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "whitelisted")
                    val ratingIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "rating")
                    val successiveCallCountIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "successive_call_count")
                    val mosMeasuredAtIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "mos_measured_at")
                    val mosMeasuredIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "mos_measured")
                    val addressIndex = CursorUtil.getColumnIndexOrThrow(allCursor, "address")
                    val list = ArrayList<NetworkRating>(allCursor.count)
                    while (allCursor.moveToNext()) {
                        val networkRating = NetworkRating()
                        if (allCursor.isNull(idIndex)) {
                            networkRating.id = null
                        } else {
                            networkRating.id = allCursor.getLong(idIndex)
                        }
                        networkRating.ssid = allCursor.getString(ssidIndex)
                        networkRating.latitude = allCursor.getDouble(latitudeIndex)
                        networkRating.longitude = allCursor.getDouble(longitudeIndex)
                        networkRating.hasLocation = allCursor.getInt(hasLocationIndex) != 0
                        networkRating.whitelisted = allCursor.getInt(whitelistedIndex) != 0
                        networkRating.rating = allCursor.getFloat(ratingIndex)
                        networkRating.successiveCallCount = allCursor.getInt(successiveCallCountIndex)
                        networkRating.mosMeasuredAt = Converters.fromTimestamp(
                            if (allCursor.isNull(mosMeasuredAtIndex)) null else allCursor.getLong(mosMeasuredAtIndex)
                        )
                        networkRating.mosMeasured = allCursor.getFloat(mosMeasuredIndex)
                        networkRating.address = allCursor.getString(addressIndex)
                        list.add(networkRating)
                    }
                    list
                } finally {
                    allCursor.close()
                    allQuery.release()
                }

                // Results are delivered only if the wrapper still holds a listener; when it is
                // null the reloaded rows are dropped.
                val resultListener = listener.listener
                if (resultListener != null) {
                    resultListener.onNetworkRatingsLoaded(allRatings)
                }
            }

            1 -> {
                (target as CallsLogFragment).loadCallLog()
            }

            2 -> {
                // Only an enabled manager resets both attempt counters to 0 and queues a task; a
                // disabled one leaves everything unchanged.
                val manager = target as CentralizedSettingsManager
                if (manager.isEnabled) {
                    manager.syncAttempts = 0
                    manager.refreshAttempts = 0

                    val failedSyncs = manager.pendingChanges()
                    // Pending changes take priority: they are synced first, and a plain refresh
                    // runs only when none are pending.
                    if (failedSyncs.isNotEmpty()) {
                        CentralizedSettingsManager.runTask(
                            manager,
                            null,
                            "CentralizedSettingsManager.sync",
                            SettingsSyncTask(manager, false),
                            1
                        )
                    } else {
                        CentralizedSettingsManager.runTask(
                            manager,
                            null,
                            "CentralizedSettingsManager.refresh",
                            RefreshSettingsTask(manager, false),
                            1
                        )
                    }
                }
            }

            3 -> {
                val manager = target as MessageEntryHandler

                // With no file transfer item nothing is updated; otherwise the entry's data must
                // be a FileTransferInfo or the cast throws.
                val fileItem = manager.fileTransferItem as FileTransferItem?
                if (fileItem != null) {
                    val fileInfo = (manager.entry as HistoryEntryData).getData() as FileTransferInfo
                    manager.updateFileTransfer(fileItem.key, fileInfo)
                }
            }

            4 -> {
                (target as ChatbotChatFragment).refreshContent()
            }

            5 -> {
                // Target must be a function taking no arguments; whatever it does is the whole job
                // of this type.
                val runnable = target as () -> Unit
                runnable.invoke()
            }

            6 -> {
                // The recording path is read from the fragment when this runs, not when the
                // runnable was created.
                val path = (target as QuickShareRecordAudioFragment).recordingPath
                (FileManagerProvider.get() as FileServiceImpl).deleteFile(path)
            }

            7 -> {
                val fragment = target as RestoreFragment
                val packageName = BackupManager.packageName
                // A restore is refused when the backup state was triggered by a different package
                // name and its status is 2 or 4: the screen reports an operation in progress and
                // closes without starting anything.
                if (!BackupManager.state.triggeredBy.contentEquals(packageName)) {
                    val status = BackupManager.state.status
                    if (status == 2L || status == 4L) {
                        fragment.showOperationInProgress()
                        fragment.closeScreen()
                        return
                    }
                }

                AppBackupProvider.get()
                // The fragment must still be attached, since a null context throws
                // NullPointerException here.
                val context = fragment.context!!
                val fileUri = fragment.getFileUri()
                val restorePackageName = fragment.resolvePackageName()
                // The restore runs in ProgressActivity, which receives the backup URI, the restore
                // action as the progress extra and the package name resolved by the fragment.
                val intent = Intent(context, ProgressActivity::class.java)
                intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI", fileUri)
                intent.putExtra(
                    "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS",
                    "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS_RESTORE_ACTION"
                )
                intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_PCKG_NAME", restorePackageName)
                fragment.startActivity(intent)
            }

            8 -> {
                (target as DeferredAction).perform()
            }

            9 -> {
                (target as SingleChatFragment).refreshView()
            }

            10 -> {
                StoreUtils.showInstallationFailDialog(target as StorePackageDetailsFragment)
            }

            else -> {
                val conversationUri = target as URI
                // Badges are recomputed only when the conversation was present in the map, so
                // repeated calls for the same URI refresh only once.
                if (UncheckedMessages.uncheckedMessagesMap.remove(conversationUri)) {
                    UncheckedMessages.instance.refreshBadgesCache()
                }
            }
        }
    }
}
