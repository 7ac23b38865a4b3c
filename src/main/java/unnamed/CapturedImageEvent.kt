package unnamed

import android.graphics.Bitmap

/**
 * A picture to be stored as the file [fileId]; [key] identifies the request it answers (the
 * listeners compare it with the file they wait for).
 */
open class CapturedImageEvent(
    @JvmField val fileId: String?,
    @JvmField val key: String?,
    @JvmField val bitmap: Bitmap,
)
