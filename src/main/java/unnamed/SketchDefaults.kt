package unnamed

import android.graphics.Color

/** Defaults of a new shared sketch: the pen color. */
object SketchDefaults {
    const val DEFAULT_COLOR = Color.BLACK
}
