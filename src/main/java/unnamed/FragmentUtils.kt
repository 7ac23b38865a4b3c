package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Fragment and activity state checks, under the names the chat and call screens use; they
 * answer as [ActivityStateChecker] does.
 */
object FragmentUtils {
    @JvmStatic
    fun isAttached(fragment: Fragment?): Boolean = ActivityStateChecker.isAttached(fragment)

    @JvmStatic
    fun isActive(fragment: Fragment?): Boolean = ActivityStateChecker.isFragmentActive(fragment)

    @JvmStatic
    fun isAvailable(fragment: Fragment?): Boolean = ActivityStateChecker.isFragmentAvailable(fragment)

    @JvmStatic
    fun isActivityAvailable(activity: Activity?): Boolean = ActivityStateChecker.isActivityAvailable(activity)
}
