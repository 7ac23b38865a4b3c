package unnamed

import android.graphics.Bitmap

class BitmapModelLoaderFactory : LoaderFactory<BitmapModel, Bitmap> {

    /**
     * The registry is not used, and each call returns a new loader.
     */
    override fun createLoader(multiFactory: LoaderRegistry): Loader<BitmapModel, Bitmap> {
        return BitmapModelLoader()
    }
}
