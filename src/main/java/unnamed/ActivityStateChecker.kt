package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Build
import android.os.Parcel
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Display
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Checks whether a screen can still be used before touching it, and the platform version checks
 * and small platform helpers that go with them (status bar color, receivers, vibration, parcels).
 *
 * A fragment is usable when it is added to a live activity and is not being removed; an activity
 * is usable when it is neither finishing nor destroyed. The many names are the ones the callers
 * use for these two checks.
 */
object ActivityStateChecker {

    // region activities

    /** Whether the activity is neither null, finishing nor destroyed. */
    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = isActivityValid(activity)

    @JvmStatic
    fun isActivityActive(activity: Activity?): Boolean = isActivityValid(activity)

    @JvmStatic
    fun isActivityAvailable(activity: Activity?): Boolean = isActivityValid(activity)

    @JvmStatic
    fun isActivityUsable(activity: Activity?): Boolean = isActivityValid(activity)

    @JvmStatic
    fun isActive(activity: Activity?): Boolean = isActivityValid(activity)

    @JvmStatic
    fun isAlive(activity: Activity?): Boolean = isActivityValid(activity)

    @JvmStatic
    fun isAvailable(activity: Activity?): Boolean = isActivityValid(activity)

    /** Whether the activity is usable and its window has a view. */
    @JvmStatic
    fun isViewAvailable(activity: Activity?): Boolean =
        isActivityValid(activity) && activity!!.window?.peekDecorView() != null

    // endregion

    // region fragments

    /** Whether the fragment is added to a usable activity and is not being removed. */
    @JvmStatic
    fun isFragmentValid(fragment: Fragment?): Boolean =
        fragment != null && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving &&
            isActivityValid(fragment.activity)

    @JvmStatic
    fun isFragmentActive(fragment: Fragment?): Boolean = isFragmentValid(fragment)

    @JvmStatic
    fun isFragmentAlive(fragment: Fragment?): Boolean = isFragmentValid(fragment)

    @JvmStatic
    fun isFragmentAvailable(fragment: Fragment?): Boolean = isFragmentValid(fragment)

    @JvmStatic
    fun isFragmentUsable(fragment: Fragment?): Boolean = isFragmentValid(fragment)

    @JvmStatic
    fun isActive(fragment: Fragment?): Boolean = isFragmentValid(fragment)

    @JvmStatic
    fun isAlive(fragment: Fragment?): Boolean = isFragmentValid(fragment)

    @JvmStatic
    fun isAvailable(fragment: Fragment?): Boolean = isFragmentValid(fragment)

    /** Whether the fragment is added to an activity, whatever the activity's state. */
    @JvmStatic
    fun isAttached(fragment: Fragment?): Boolean = fragment != null && fragment.isAdded && fragment.activity != null

    /** Whether the fragment is usable and has its view. */
    @JvmStatic
    fun isViewAvailable(fragment: Fragment?): Boolean = isFragmentValid(fragment) && fragment!!.view != null

    @JvmStatic
    fun isViewAlive(fragment: Fragment?): Boolean = isViewAvailable(fragment)

    /** Whether the fragment is not visible to the user (null, hidden, or without a shown view). */
    @JvmStatic
    fun isHidden(fragment: Fragment?): Boolean = fragment == null || !fragment.isVisible

    // endregion

    // region platform versions

    /** Whether the device runs [sdk] or a later version. */
    @JvmStatic
    fun isSdkAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk

    @JvmStatic
    fun isAtLeast(sdk: Int): Boolean = isSdkAtLeast(sdk)

    @JvmStatic
    fun isAtLeastSdk(sdk: Int): Boolean = isSdkAtLeast(sdk)

    @JvmStatic
    fun isApiAtLeast(sdk: Int): Boolean = isSdkAtLeast(sdk)

    @JvmStatic
    fun isApiLevelAtLeast(sdk: Int): Boolean = isSdkAtLeast(sdk)

    @JvmStatic
    fun isApiLevel(sdk: Int): Boolean = isSdkAtLeast(sdk)

    @JvmStatic
    fun checkSdk(sdk: Int): Boolean = isSdkAtLeast(sdk)

    /** Whether the device runs a version later than [sdk]. */
    @JvmStatic
    fun isApiAbove(sdk: Int): Boolean = Build.VERSION.SDK_INT > sdk

    /** Whether the device runs [sdk] or an earlier version. */
    @JvmStatic
    fun checkState(sdk: Int): Boolean = Build.VERSION.SDK_INT <= sdk

    // endregion

    // region platform helpers

    /**
     * Colors the activity's status bar. [color] is a color, or the id of a color resource (as the
     * theme resolvers return).
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        if (!isActivityValid(activity)) {
            return
        }
        val window = activity!!.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = toColor(activity, color)
    }

    @JvmStatic
    fun applyStatusBarColor(activity: Activity?, color: Int) = setStatusBarColor(activity, color)

    @JvmStatic
    fun applyPrimaryDarkColor(activity: Activity?, color: Int) = setStatusBarColor(activity, color)

    /** The color itself, or the color of the resource when [value] is a color resource id. */
    private fun toColor(context: Context, value: Int): Int {
        if (value ushr 24 == 0 || value ushr 24 == 0xFF) {
            // A color with alpha 0 or 255 is taken as is; resource ids never start with 0x00 or 0xFF.
            return value
        }
        return try {
            if ("color" == context.resources.getResourceTypeName(value)) ContextCompat.getColor(context, value) else value
        } catch (e: Resources.NotFoundException) {
            value
        }
    }

    /**
     * Registers [receiver] for [filter], exported to other apps or not; with a null receiver it
     * only returns the current sticky broadcast.
     *
     * @return the sticky broadcast matching the filter, if any
     */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, exported: Boolean): Intent? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter,
                if (exported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    @JvmStatic
    fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, exported: Boolean): Intent? =
        registerReceiver(context, receiver, filter, exported)

    /** Vibrates once with the given off/on pattern, in milliseconds. */
    @JvmStatic
    fun vibrate(context: Context, pattern: LongArray) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        if (!vibrator.hasVibrator()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(pattern, -1)
        }
    }

    /** The display the context shows on; null without a context. */
    @JvmStatic
    fun getDisplay(context: Context?): Display? {
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: return null
        @Suppress("DEPRECATION")
        return windowManager.defaultDisplay
    }

    /**
     * Closes the notification shade the OTP notification was opened from, so the screen is seen;
     * from Android 12 the system closes it itself.
     */
    @JvmStatic
    fun clearOtpNotification(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            @Suppress("DEPRECATION")
            activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }

    /** Reads a boolean written by [writeBoolean]. */
    @JvmStatic
    fun readBoolean(parcel: Parcel): Boolean = parcel.readInt() != 0

    /** Writes a boolean as an int, 1 or 0. */
    @JvmStatic
    fun writeBoolean(parcel: Parcel, value: Boolean) {
        parcel.writeInt(if (value) 1 else 0)
    }

    // endregion
}

/** Whether [activity] can still show a dialog: see [ActivityStateChecker.isActivityValid]. */
fun isValidState(activity: Activity?): Boolean = ActivityStateChecker.isActivityValid(activity)
