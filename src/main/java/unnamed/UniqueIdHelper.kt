package unnamed

import java.util.UUID

/**
 * Makes unique ids for things that need one but have no natural id (dialog choices, for
 * instance). [label] names the use in the log only.
 */
object UniqueIdHelper {

    @JvmStatic
    fun randomId(label: String?): String {
        val id = UUID.randomUUID().toString()
        AppLog.debug("UniqueIdHelper", "randomId", "$label -> $id")
        return id
    }
}
