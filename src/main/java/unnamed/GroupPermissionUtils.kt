package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The permission groups the app cannot receive messages without. */
object GroupPermissionUtils {

    private val CRITICAL_GROUPS = arrayOf(
        "android.permission-group.SMS",
        "android.permission-group.PHONE",
        "android.permission-group.CONTACTS",
    )

    /** Whether a permission of a critical group is not granted. */
    @JvmStatic
    fun isMissingCriticalGroupPermissions(context: Context): Boolean = CRITICAL_GROUPS.any { group ->
        PermissionHelper.getGroupPermissionList(group).any {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
    }
}
