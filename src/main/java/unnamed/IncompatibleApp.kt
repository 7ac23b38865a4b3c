package unnamed

import androidx.annotation.Keep

/**
 * An app that does not work together with this one in the versions from [minVersion] to
 * [maxVersion] (both included); read from a JSON status list.
 */
@Keep
data class IncompatibleApp(
    val packageName: String,
    val minVersion: Int,
    val maxVersion: Int
)
