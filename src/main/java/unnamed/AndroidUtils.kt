package unnamed

import androidx.fragment.app.Fragment

/** Android state checks; the same as [ActivityStateChecker], under the name some callers use. */
object AndroidUtils {

    /** Whether [fragment] is still added to a live activity. */
    @JvmStatic
    fun isFragmentAlive(fragment: Fragment?): Boolean = ActivityStateChecker.isFragmentAlive(fragment)

    /** Whether the device runs Android [sdk] or later. */
    @JvmStatic
    fun isSdkAtLeast(sdk: Int): Boolean = ActivityStateChecker.isSdkAtLeast(sdk)
}
