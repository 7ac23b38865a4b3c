package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.ixvano.android.msg.BaseActivity
import java.io.Closeable
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Helpers around activities and the app: starting activities without crashing when no app can
 * handle the intent, toasts, the clipboard, the keyboard, orientation, sizes from dimensions, the
 * app's version and manifest meta-data, the own number, and a few checks.
 */
object ActivityUtils {

    private const val TAG = "ActivityUtils"

    // region starting activities

    /**
     * Starts the activity from the context (adding NEW_TASK when the context is not an
     * activity).
     *
     * @return false when there is no context or intent, or no app can handle the intent
     */
    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        if (context == null) {
            AppLog.warn(TAG, "startActivitySafely", "No context to start " + IntentDescriber.describe(intent))
            return false
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            AppLog.warn(TAG, "startActivitySafely", "No activity for " + IntentDescriber.describe(intent))
            false
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "startActivitySafely", "Not allowed to start " + IntentDescriber.describe(intent))
            false
        }
    }

    /**
     * Starts the activity from the fragment.
     *
     * @return false when there is no intent, the fragment is not attached or no app can handle it
     */
    @JvmStatic
    fun startActivitySafely(fragment: Fragment, intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        if (!fragment.isAdded) {
            AppLog.warn(TAG, "startActivitySafely", "Fragment not attached, not starting " + IntentDescriber.describe(intent))
            return false
        }
        return try {
            fragment.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            AppLog.warn(TAG, "startActivitySafely", "No activity for " + IntentDescriber.describe(intent))
            false
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "startActivitySafely", "Not allowed to start " + IntentDescriber.describe(intent))
            false
        }
    }

    @JvmStatic
    fun tryStartActivity(context: Context?, intent: Intent?): Boolean = startActivitySafely(context, intent)

    @JvmStatic
    fun tryStartActivity(fragment: Fragment, intent: Intent?): Boolean = startActivitySafely(fragment, intent)

    @JvmStatic
    fun startActivityFromContext(context: Context?, intent: Intent?): Boolean = startActivitySafely(context, intent)

    @JvmStatic
    fun startActivityFromFragment(fragment: Fragment, intent: Intent?): Boolean = startActivitySafely(fragment, intent)

    @JvmStatic
    fun startActivity(fragment: Fragment, intent: Intent?): Boolean = startActivitySafely(fragment, intent)

    /**
     * Starts the activity from the fragment for a result.
     *
     * @return false when the fragment is not attached or no app can handle the intent
     */
    @JvmStatic
    fun startActivityForResultSafely(fragment: Fragment, intent: Intent?, requestCode: Int): Boolean {
        if (intent == null) {
            return false
        }
        if (!fragment.isAdded) {
            AppLog.warn(TAG, "startActivityForResultSafely", "Fragment not attached, not starting " + IntentDescriber.describe(intent))
            return false
        }
        return try {
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            AppLog.warn(TAG, "startActivityForResultSafely", "No activity for " + IntentDescriber.describe(intent))
            false
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "startActivityForResultSafely", "Not allowed to start " + IntentDescriber.describe(intent))
            false
        }
    }

    @JvmStatic
    fun startActivityForResultSafe(fragment: Fragment, intent: Intent?, requestCode: Int): Boolean =
        startActivityForResultSafely(fragment, intent, requestCode)

    @JvmStatic
    fun startActivityForResultFromFragment(fragment: Fragment, intent: Intent?, requestCode: Int): Boolean =
        startActivityForResultSafely(fragment, intent, requestCode)

    @JvmStatic
    fun tryStartActivityForResult(fragment: Fragment, intent: Intent?, requestCode: Int): Boolean =
        startActivityForResultSafely(fragment, intent, requestCode)

    @JvmStatic
    fun startForResult(fragment: Fragment, intent: Intent?, requestCode: Int): Boolean =
        startActivityForResultSafely(fragment, intent, requestCode)

    /** Whether some installed app can handle the intent. */
    @JvmStatic
    fun canHandleIntent(context: Context?, intent: Intent?): Boolean {
        if (context == null || intent == null) {
            return false
        }
        return intent.resolveActivity(context.packageManager) != null
    }

    @JvmStatic
    fun canHandleIntent(fragment: Fragment, intent: Intent?): Boolean = canHandleIntent(fragment.context, intent)

    /** Whether the activity in front is an instance of the class. */
    @JvmStatic
    fun isActivityOfClass(activityClass: Class<*>): Boolean {
        val current = BaseActivity.currentActivity ?: return false
        return activityClass.isInstance(current)
    }

    /** Whether the activity in front is an instance of the class and is resumed. */
    @JvmStatic
    fun isActivityRunning(activityClass: Class<*>): Boolean {
        val current = BaseActivity.currentActivity ?: return false
        return activityClass.isInstance(current) && current.lifecycleState == BaseActivity.LifecycleState.RESUMED
    }

    /** Pops every fragment off the back stack of the activity in front. */
    @JvmStatic
    fun clearBackStack() {
        val current = BaseActivity.currentActivity ?: return
        val manager = current.supportFragmentManager
        if (manager.isStateSaved) {
            return
        }
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Opens the app's start screen, which sets the app up, and closes the current one. */
    @JvmStatic
    fun showSetupScreen(activity: Activity?) {
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        val launch = activity!!.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (startActivitySafely(activity, launch)) {
            activity.finish()
        }
    }

    /**
     * The flags for a PendingIntent, with the mutability flag the platform requires added.
     */
    @JvmStatic
    fun pendingIntentFlags(flags: Int, mutable: Boolean): Int {
        return if (mutable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags or PendingIntent.FLAG_MUTABLE else flags
        } else {
            flags or PendingIntent.FLAG_IMMUTABLE
        }
    }

    // endregion

    // region screens

    /** Colors the status bar with the theme's dark primary color. */
    @JvmStatic
    fun setupStatusBar(activity: Activity) {
        ActivityStateChecker.setStatusBarColor(activity, ThemeResolver.resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark))
    }

    /** Keeps the screen on while the activity is shown, as capturing needs. */
    @JvmStatic
    fun prepareActivity(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** Locks the activity in its current orientation. */
    @JvmStatic
    fun lockOrientation(activity: Activity?) {
        if (ActivityStateChecker.isActivityValid(activity)) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    /**
     * Ends a loading state: closes the loading dialogs shown over the activity and unlocks the
     * orientation locked by [lockOrientation].
     */
    @JvmStatic
    fun dismissLoading(activity: Activity?) {
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        if (activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        if (activity is FragmentActivity && !activity.supportFragmentManager.isStateSaved) {
            for (fragment in activity.supportFragmentManager.fragments) {
                val tag = fragment.tag ?: continue
                if (fragment is DialogFragment && (tag.contains("LOADING", true) || tag.contains("PROGRESS", true))) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    /** Shows a toast from the activity, when it is still usable. */
    @JvmStatic
    fun showToast(@StringRes textRes: Int, duration: Int, activity: Activity?) {
        if (ActivityStateChecker.isActivityValid(activity)) {
            Toast.makeText(activity, textRes, duration).show()
        }
    }

    /** Signals an error to the user with a haptic feedback on the activity's window. */
    @JvmStatic
    fun notifyError(activity: Activity?) {
        activity?.window?.decorView?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }

    /** Signals the user with a short vibration. */
    @JvmStatic
    fun notifyCallEnded() {
        val context = COMLibApp.getContext() ?: return
        ActivityStateChecker.vibrate(context, longArrayOf(0L, 200L))
    }

    /**
     * Gets ready to show a call screen started from a notification: closes the notification
     * shade (the system does it itself from Android 12).
     */
    @JvmStatic
    fun prepareForCall(context: Context?) {
        if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            @Suppress("DEPRECATION")
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }

    @JvmStatic
    fun showKeyboard(activity: Activity?) = KeyboardUtils.showKeyboard(activity?.currentFocus)

    @JvmStatic
    fun hideKeyboard(activity: Activity?) = KeyboardUtils.hideKeyboard(activity)

    // endregion

    // region clipboard

    /**
     * Puts the text on the clipboard. An oversized text makes the platform throw a
     * RuntimeException, which is left to the caller.
     */
    @JvmStatic
    fun copyToClipboard(context: Context?, label: String?, text: CharSequence?) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(label ?: "", text ?: ""))
    }

    // endregion

    // region sizes

    /** The density-independent value in pixels. */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /** The size made of the two dimension resources; 0 x 0 without a context. */
    @JvmStatic
    fun getDimensionSize(context: Context?, @DimenRes widthRes: Int, @DimenRes heightRes: Int): ColorResolver {
        if (context == null) {
            return ColorResolver(0, 0)
        }
        val resources = context.resources
        return ColorResolver(resources.getDimensionPixelSize(widthRes), resources.getDimensionPixelSize(heightRes))
    }

    @JvmStatic
    fun getImageSize(context: Context?, @DimenRes widthRes: Int, @DimenRes heightRes: Int): ColorResolver =
        getDimensionSize(context, widthRes, heightRes)

    @JvmStatic
    fun getAvatarSize(context: Context?, @DimenRes widthRes: Int, @DimenRes heightRes: Int): ColorResolver =
        getDimensionSize(context, widthRes, heightRes)

    /** The size of a cover image: as wide as the screen in portrait, [height] high. */
    @JvmStatic
    fun getCoverImageSize(height: Int): Point {
        val metrics = Resources.getSystem().displayMetrics
        return Point(Math.min(metrics.widthPixels, metrics.heightPixels), height)
    }

    /** The app's memory class, in megabytes. */
    @JvmStatic
    fun getMemoryClass(): Int {
        val context = COMLibApp.getContext() ?: return 16
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return 16
        return manager.memoryClass
    }

    /**
     * The id of the field with the given name in a resource class (such as R.string); 0 when
     * there is none.
     */
    @JvmStatic
    fun getResourceIdByName(resourceClass: Class<*>, name: String): Int {
        return try {
            resourceClass.getField(name).getInt(null)
        } catch (e: NoSuchFieldException) {
            AppLog.warn(TAG, "getResourceIdByName", "No resource $name in ${resourceClass.name}")
            0
        } catch (e: IllegalAccessException) {
            0
        }
    }

    // endregion

    // region app

    /** The app's version name; "" when unknown. */
    @JvmStatic
    fun getVersionName(): String {
        val context = COMLibApp.getContext() ?: return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getAppVersion(): String = getVersionName()

    /** The string meta-data of the application's manifest entry under the key; null when absent. */
    @JvmStatic
    fun getMetaData(key: String): String? {
        val context = COMLibApp.getContext() ?: return null
        return try {
            @Suppress("DEPRECATION")
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun readMetaData(key: String): String? = getMetaData(key)

    @JvmStatic
    fun getString(key: String): String? = getMetaData(key)

    /** Whether the messaging engine is loaded and the app has its context. */
    @JvmStatic
    fun isReady(): Boolean = COMLibApp.getContext() != null && COMLibApp.isCOMLibLoaded()

    /**
     * Whether the engine's number context is set up: the account has one (addresses such as a
     * chatbot's service id are made in it; a context without a home country code keeps numbers as
     * they are written).
     */
    @JvmStatic
    fun isUriContextValid(): Boolean {
        return try {
            COMLibApp.uri() != null
        } catch (e: NullPointerException) {
            false
        }
    }

    /**
     * The user's own phone number in international form ("+" and its digits); "" before login. The
     * login keeps it as the country code and the national number, or, with no country code known,
     * as the digits of the number typed in international form, without its "+".
     */
    @JvmStatic
    fun getLocalNumber(): String {
        val number = PreferenceStore.getInstance(true).getString("login_username", null) ?: ""
        return if (number.isEmpty() || number.startsWith("+")) number else "+$number"
    }

    /** The user's own number as a URI; null before login. */
    @JvmStatic
    fun getOwnUri(): URI? {
        val number = getLocalNumber()
        if (number.isEmpty()) {
            return null
        }
        return try {
            COMLibApp.uri().builder(number).build()
        } catch (e: NullPointerException) {
            null
        }
    }

    /** Whether the Google Play services are available on the device. */
    @JvmStatic
    fun isPlayServicesAvailable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    @JvmStatic
    fun isGooglePlayServicesAvailable(activity: Activity?): Boolean = isPlayServicesAvailable(activity)

    // endregion

    // region values

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /** Whether the URI uses the http or https scheme. */
    @JvmStatic
    fun isHttpUri(uri: Uri?): Boolean {
        val scheme = uri?.scheme ?: return false
        return "http".equals(scheme, true) || "https".equals(scheme, true)
    }

    /**
     * Whether a validity still holds: with [checkExpiry], a validity of 0 or less never expires
     * and a later one is the time, in milliseconds, until which it holds.
     */
    @JvmStatic
    fun isValid(checkExpiry: Boolean, validity: Long): Boolean =
        !checkExpiry || validity <= 0L || validity > System.currentTimeMillis()

    /** Parses an ISO 8601 date and time (with or without milliseconds and zone); null if it is not one. */
    @JvmStatic
    fun parseDate(text: String?): Date? {
        if (text.isNullOrEmpty()) {
            return null
        }
        for (pattern in DATE_PATTERNS) {
            try {
                return SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text)
            } catch (e: ParseException) {
                // Try the next pattern.
            }
        }
        AppLog.warn(TAG, "parseDate", "Invalid date: $text")
        return null
    }

    private val DATE_PATTERNS = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd"
    )

    /** Closes, ignoring any error. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            AppLog.debug(TAG, "closeQuietly", e.toString())
        }
    }

    // endregion
}
