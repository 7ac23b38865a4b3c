/*
 * A Runnable whose action value selects one of several unrelated jobs on target. The jobs are:
 * hiding a rollout bar, expanding chat or loading more history, refreshing a history list, and
 * loading peer settings under a lock. Action 4 registers a shared-auth observer once. The default
 * reads all located NETWORK_RATING rows and passes them to a callback. target must be the type its
 * action expects. The companion forwards task builders to WmcTaskDispatcher.
 */
package unnamed

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.db.WmcDatabase
import com.ixvano.android.msg.utils.ConfigUtils
import java.util.ArrayList

// Runs the work selected by action on the given target
class TaskDispatcher(@JvmField val target: Any, @JvmField val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val controller = target as AnnouncementController
                val rolloutBar = controller.fragment.getRolloutBar()
                rolloutBar?.hide()
            }
            1 -> {
                val fragment = target as BaseChatFragment
                // On a small screen outside tablet mode the chat is expanded. Otherwise more
                // history is loaded, but only if the input form exists and is active.
                if (!(DisplayUtils.isLargeScreen(fragment.context) || ConfigUtils.isTabletMode())) {
                    fragment.animatorHolder.setExpanded(true)
                } else {
                    val input = fragment.getInputForm()
                    if (input != null && ActivityStateChecker.isActive(input)) {
                        input.loadMoreHistory()
                    }
                }
            }
            2 -> {
                val fragment = target as HistoryListFragment
                fragment.updateDeleteMenuItem()
                fragment.processPendingHistoryEntries()
            }
            3 -> {
                val settings = target as PeerSettingsImpl
                // Loading and setting the loaded flag both happen under the lock. notifyAll then
                // wakes every thread waiting on that lock.
                synchronized(settings.lock) {
                    settings.load()
                    settings.loaded = true
                    (settings.lock as java.lang.Object).notifyAll()
                }
            }
            4 -> {
                val observer = target as SharedAuthObserver
                (ControlManager.getInstance() as ControlManagerImpl).removeListener(observer)
                if (!observer.registered) {
                    observer.registered = true
                    val configManager: ConfigManager = ConfigManager.instance
                    configManager.addObserver(observer)
                    configManager.subscribe("/application/services/sharedsketchauth", false)
                    configManager.subscribe("/application/services/sharedmapauth", false)
                    CallsManager.getInstance()
                }
            }
            else -> {
                val dao = WmcDatabase.getInstance().networkRatingDao()
                // The query selects only rows with has_location=1 and takes no bind arguments.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM NETWORK_RATING WHERE has_location=1", 0)
                val database: RoomDatabase = dao.database
                // Room throws here if called from inside a suspending transaction.
                database.assertNotSuspendingTransaction()
                val cursor: Cursor = DBUtil.query(database, query, false, null)
                // The cursor is closed and the query released in finally, even when a column
                // lookup throws.
                val ratings = try {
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
                        val rating = NetworkRating()
                        // Nullable columns are checked with isNull first. For example, a null
                        // mos_measured_at reaches DateConverter as null instead of 0.
                        rating.id = if (cursor.isNull(idIndex)) null else cursor.getLong(idIndex)
                        rating.setSsid(cursor.getString(ssidIndex))
                        rating.setLatitude(cursor.getDouble(latitudeIndex))
                        rating.setLongitude(cursor.getDouble(longitudeIndex))
                        // Stored integer flags count as true for any nonzero value.
                        rating.hasLocation = cursor.getInt(hasLocationIndex) != 0
                        rating.whitelisted = cursor.getInt(whitelistedIndex) != 0
                        rating.setRating(cursor.getFloat(ratingIndex))
                        rating.successiveCallCount = cursor.getInt(successiveCallCountIndex)
                        rating.mosMeasuredAt = DateConverter.fromTimestamp(if (cursor.isNull(mosMeasuredAtIndex)) null else cursor.getLong(mosMeasuredAtIndex))
                        rating.mosMeasured = cursor.getFloat(mosMeasuredIndex)
                        rating.address = cursor.getString(addressIndex)
                        list.add(rating)
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                (target as NetworkRatingsCallback).onResult(ratings)
            }
        }
    }

    /**
     * Static entry points that hand task builders to the app dispatcher.
     */
    companion object {
        /** Runs the task [builder] describes on the app's task dispatcher ([WmcTaskDispatcher]). */
        @JvmStatic
        fun dispatch(builder: unnamed.TaskBuilder) = WmcTaskDispatcher.dispatch(builder)

        /** Same as [dispatch]. */
        @JvmStatic
        fun submit(builder: unnamed.TaskBuilder) = dispatch(builder)
    }
}
