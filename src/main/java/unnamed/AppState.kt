package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.appstate.AppStateManager

/**
 * The state of the app as the user sees it: it is in the background while none of its screens is
 * started (the application registers this object for the activity lifecycle at start), and
 * initialized once the application has started its managers.
 */
class AppState private constructor() : AppStateManager, Application.ActivityLifecycleCallbacks {

    @Volatile
    private var startedActivities = 0

    override val inBackground: Boolean
        get() = startedActivities <= 0

    /** Same as [inBackground]. */
    val isInBackground: Boolean
        get() = inBackground

    val isInitialized: Boolean
        get() = WmcApplication.initialized

    /** Whether received messages wait for the user to open the app: none of its screens is started. */
    val isPendingMessagesAvailable: Boolean
        get() = inBackground

    override fun onActivityStarted(activity: Activity) {
        synchronized(this) { startedActivities++ }
        AppLog.debug(TAG, "onActivityStarted", "started=$startedActivities")
    }

    override fun onActivityStopped(activity: Activity) {
        synchronized(this) { if (startedActivities > 0) startedActivities-- }
        AppLog.debug(TAG, "onActivityStopped", "started=$startedActivities")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val TAG = "AppState"

        @JvmStatic
        val instance: AppState by lazy { AppState() }
    }
}
