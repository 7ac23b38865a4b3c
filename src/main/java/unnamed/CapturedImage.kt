package unnamed

import android.graphics.Bitmap

/** The edited picture of a camera capture: the capture's file id, the id it is cached under and the bitmap. */
class CapturedImage(@JvmField val fileId: String, @JvmField val cacheId: String, @JvmField val bitmap: Bitmap)
