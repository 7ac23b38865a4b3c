package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * A task for a screen runs only while the screen ([activity], held weakly so a waiting task does
 * not keep it alive) exists and is not finishing.
 */
class ActivityConstraints(@JvmField val activity: WeakReference<out Activity>) : TaskConstraints {
    override fun canRun(): Boolean = ActivityStateChecker.isActivityValid(activity.get())
}
