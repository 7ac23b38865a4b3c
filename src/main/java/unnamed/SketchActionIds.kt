package unnamed

import android.graphics.Color

/** Ids of the shared sketch toolbar actions, and the sketch's default background color. */
object SketchActionIds {
    const val ACTION_UNDO = 0
    const val ACTION_COLOR = 1
    const val ACTION_BACKGROUND = 2
    const val ACTION_IMAGE = 3

    const val DEFAULT_BACKGROUND_COLOR = Color.WHITE
}
