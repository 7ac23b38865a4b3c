/*
 * Accepts exactly the backup and restore progress-callback classes. It compares classes by
 * equality, so subclasses are not accepted, and it ignores every field passed to skipField.
 */
package unnamed

import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.RestoreConfig

/**
 * Matches the backup and restore progress callback classes.
 */
class ProgressCallbackFilter : ProgressCallbackFilterType {
    override fun skipField(field: RcsPromotionPreferences) {
    }

    override fun accepts(clazz: Class<*>): Boolean {
        return clazz == BackupConfig.ProgressCallback::class.java || clazz == RestoreConfig.ProgressCallback::class.java
    }
}
