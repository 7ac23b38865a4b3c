package unnamed

import android.content.Context
import android.content.Intent

/** Small helpers of the app's configuration and screens. */
object AppUtils {

    /** The constant of [type] named [value] (a configured value), or [defaultValue] when there is none. */
    @JvmStatic
    fun <T : Enum<T>> getEnumConfig(type: Class<T>, value: String?, defaultValue: T): T =
        type.enumConstants?.firstOrNull { it.name == value } ?: defaultValue

    /** Same as [ActivityUtils.startActivitySafely]. */
    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?): Boolean = ActivityUtils.startActivitySafely(context, intent)
}
