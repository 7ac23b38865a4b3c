package unnamed

import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.nio.ByteBuffer

/**
 * The state of an animated drawable that is a Glide [GifDrawable] (it throws for another one):
 * Glide keeps the drawable's state, its frame loader and the loader's decoder package-private, so
 * this reads the decoder's data through the drawable's public (read-only) buffer.
 */
val Animatable2Compat.state: GifDrawableState
    get() = GifDrawableState(this as GifDrawable)

class GifDrawableState(private val drawable: GifDrawable) {
    val frameLoader: GifDrawableState
        get() = this

    val decoder: GifDrawableState
        get() = this

    /** The GIF's encoded bytes, as [GifDecoder.getData] gives them. */
    fun getData(): ByteBuffer = drawable.buffer
}
