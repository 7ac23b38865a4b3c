package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Helpers that start intents without letting a missing handler crash the caller.
 */
object IntentUtils {
    /** Starts [intent] for a result of [fragment]; false when no app can take it. */
    @JvmStatic
    fun startActivityForResultSafely(fragment: androidx.fragment.app.Fragment, intent: Intent?, requestCode: Int): Boolean =
        ActivityUtils.startActivityForResultSafely(fragment, intent, requestCode)

    /** Starts [intent] from [context]; false when no app can take it. */
    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?): Boolean = ActivityUtils.startActivitySafely(context, intent)

    /** Same as [startActivitySafely]. */
    @JvmStatic
    fun safeStartActivity(context: Context?, intent: Intent?): Boolean = startActivitySafely(context, intent)

    /** Same as [startActivitySafely]. */
    @JvmStatic
    fun startActivityFromContext(context: Context?, intent: Intent?): Boolean = startActivitySafely(context, intent)

    /** Starts [intent] from [fragment]'s context; false when no app takes it (see [startActivitySafely]). */
    @JvmStatic
    fun startActivitySafely(fragment: androidx.fragment.app.Fragment, intent: Intent?): Boolean =
        startActivitySafely(fragment.context, intent)

    private const val TAG = "IntentUtils"

    /** The application meta-data [name] of the manifest, or null. */
    @JvmStatic
    fun getMetadata(name: String): String? {
        val context = com.dortatra.wcl.COMLibApp.getContext() ?: return null
        return try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName, android.content.pm.PackageManager.GET_META_DATA
            )
            info.metaData?.get(name)?.toString()
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            null
        }
    }

    /** The fragment class named [className], or null when there is none. */
    @JvmStatic
    fun loadFragmentClass(className: String): Class<out androidx.fragment.app.Fragment>? = try {
        Class.forName(className).asSubclass(androidx.fragment.app.Fragment::class.java)
    } catch (e: ClassNotFoundException) {
        AppLog.error(TAG, "loadFragmentClass", "No fragment class $className")
        null
    } catch (e: ClassCastException) {
        AppLog.error(TAG, "loadFragmentClass", "Not a fragment class $className")
        null
    }

    /** The id of the resource named [key] in [resources] (an R class: [StringResources]...); 0 for none. */
    @JvmStatic
    fun resolveStringKey(resources: Class<*>, key: String): Int = ActivityUtils.getResourceIdByName(resources, key)

    /** Whether some activity of the device handles [intent]. */
    /**
     * Starts [intent] from [fragment] when an app can handle it; returns false (nothing started)
     * when none can.
     */
    @JvmStatic
    fun canResolve(fragment: androidx.fragment.app.Fragment, intent: Intent): Boolean =
        ActivityUtils.tryStartActivity(fragment, intent)

    /** Shows the error [resId] as a toast of [duration] (Toast.LENGTH_*) over [activity]. */
    @JvmStatic
    fun showErrorToast(resId: Int, duration: Int, activity: android.app.Activity?) {
        val context: Context = activity ?: return
        android.widget.Toast.makeText(context, resId, duration).show()
    }

    /** Same as [showErrorToast]. */
    @JvmStatic
    fun showToast(resId: Int, duration: Int, activity: android.app.Activity?) = showErrorToast(resId, duration, activity)

    @JvmStatic
    fun canResolveActivity(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    /**
     * Starts the activity of [intent] from [context]; outside an activity the intent gets
     * [Intent.FLAG_ACTIVITY_NEW_TASK].
     *
     * @return true if it was started, false when no activity handles it or it may not be started
     */
    @JvmStatic
    fun startSafely(context: Context, intent: Intent): Boolean {
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            AppLog.warn(TAG, "startSafely", "No activity found for intent=$intent")
            false
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "startSafely", "Not allowed to start intent=$intent, error=$e")
            false
        }
    }
}
