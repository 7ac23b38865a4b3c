package unnamed

import android.graphics.Bitmap

/** Loads a [BitmapModel]: its data is the bitmap it holds, keyed by the model. */
class BitmapModelLoader : ModelLoader<BitmapModel, Bitmap> {

    override fun buildLoadData(model: BitmapModel, width: Int, height: Int, options: DecodeOptions): ModelLoader.LoadResult<Bitmap> =
        ModelLoader.LoadResult(model) { model.bitmap }

    override fun handles(model: BitmapModel): Boolean = true
}
