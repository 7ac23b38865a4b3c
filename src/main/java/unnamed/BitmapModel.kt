package unnamed

import android.graphics.Bitmap

/** A bitmap already in memory, given to the image loader as a model ([BitmapModelLoader]). */
class BitmapModel(@JvmField val bitmap: Bitmap)
