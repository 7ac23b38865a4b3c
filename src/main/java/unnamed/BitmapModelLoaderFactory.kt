/*
 * Builds a fresh BitmapModelLoader on every call and does not use the multi-model factory it is
 * given.
 */
package unnamed

import android.graphics.Bitmap

class BitmapModelLoaderFactory : ModelLoaderFactory<BitmapModel, Bitmap> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<BitmapModel, Bitmap> {
        return BitmapModelLoader()
    }
}
