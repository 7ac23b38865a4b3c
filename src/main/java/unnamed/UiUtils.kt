package unnamed

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Small UI helpers: whether activities and fragments are usable or shown, toasts, status bar
 * color, pending intent flags and text building. The checks are those of [ActivityStateChecker].
 */
object UiUtils {

    /** The style resource the theme attribute [attr] points to in the current theme (see [ThemeResolver.resolve]). */
    @JvmStatic
    fun resolveStyle(attr: Int): Int = ThemeResolver.resolve(attr)

    /** Builds text from the given parts, in order (a null part is written as "null"). */
    @JvmStatic
    fun concat(vararg parts: Any?): StringBuilder {
        val builder = StringBuilder()
        for (part in parts) {
            builder.append(part)
        }
        return builder
    }

    /** The flags for a PendingIntent, with the mutability flag the platform requires added. */
    @JvmStatic
    fun getPendingIntentFlags(flags: Int, mutable: Boolean): Int = ActivityUtils.pendingIntentFlags(flags, mutable)

    /** Whether the activity is neither null, finishing nor destroyed. */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = ActivityStateChecker.isActivityValid(activity)

    /** Whether the fragment is added to a usable activity and is not being removed. */
    @JvmStatic
    fun isFragmentAlive(fragment: Fragment?): Boolean = ActivityStateChecker.isFragmentValid(fragment)

    /** Whether the activity is usable and on screen (started), so it can show a dialog. */
    @JvmStatic
    fun isActivityShowing(activity: Activity?): Boolean =
        isActivityAlive(activity) && (activity !is LifecycleOwner ||
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))

    /** Whether the fragment is usable, visible and on screen (started), so it can show a dialog. */
    @JvmStatic
    fun isFragmentShowing(fragment: Fragment?): Boolean =
        isFragmentAlive(fragment) && fragment!!.isVisible &&
            fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** Removes a global layout listener from the observer, when the observer is still alive. */
    @JvmStatic
    fun removeOnGlobalLayoutListener(observer: ViewTreeObserver?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        if (observer != null && observer.isAlive) {
            observer.removeOnGlobalLayoutListener(listener)
        }
    }

    /** Colors the activity's status bar. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) =
        ActivityStateChecker.setStatusBarColor(activity, color)

    /** Shows a toast of the text resource from the activity, when it is still usable. */
    @JvmStatic
    fun showToast(@StringRes textRes: Int, duration: Int, activity: Activity?) =
        ActivityUtils.showToast(textRes, duration, activity)
}
