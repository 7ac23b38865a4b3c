package unnamed

import android.graphics.drawable.Drawable
import android.util.Property

/**
 * The alpha of the recording indicator of an audio recorder, animated while it records; the
 * timer view is redrawn with each value.
 */
class TimerColorProperty(private val fragment: AudioRecorderFragment) :
    Property<Drawable, Int>(Int::class.java, "alpha") {

    override fun get(drawable: Drawable): Int = drawable.alpha

    override fun set(drawable: Drawable, value: Int) {
        drawable.alpha = value
        if (fragment.view != null) fragment.timerView.invalidate()
    }
}
