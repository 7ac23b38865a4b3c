package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Plays a sticker over the preview: a sound sticker's sound, and a fullscreen sticker's animation
 * (its file, shown over the whole view) until it ends or the view goes away.
 */
class StickerPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var player: MediaPlayer? = null

    /** Plays [sticker]; [loop] repeats it until [stop]. */
    fun play(sticker: Sticker, loop: Boolean) {
        stop()
        when (sticker) {
            is SoundSticker -> {
                val path = sticker.localPath ?: sticker.file?.path ?: return
                try {
                    player = MediaPlayer().also { player = it }.apply {
                        setDataSource(path)
                        isLooping = loop
                        setOnCompletionListener { stop() }
                        prepare()
                        start()
                    }
                } catch (e: Exception) {
                    AppLog.error("StickerPlayerView", "play", "Cannot play $path: ${e.message}")
                    stop()
                }
            }
            is FullscreenSticker -> {
                val path = sticker.path ?: sticker.file?.path ?: return
                setImageDrawable(Drawable.createFromPath(path))
                visibility = VISIBLE
            }
            else -> AppLog.warn("StickerPlayerView", "play", "Nothing to play for $sticker")
        }
    }

    /** Stops what is playing. */
    fun stop() {
        player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // not started
            }
            it.release()
        }
        player = null
        setImageDrawable(null)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
