package unnamed

import android.content.res.ColorStateList
import android.graphics.Color

/**
 * The colours of the entries of the location screen's sliding panel: the background of the
 * selected entry ([selectedColor]) and the tint of the entries' icons ([iconTint], null for the
 * theme's own).
 */
class LocationEntriesColors(@JvmField val selectedColor: Int, @JvmField val iconTint: ColorStateList?)

/** The colours of the sliding panel's entries in this chat theme: its primary colour, faded, and its icon tint. */
fun ChatTheme.entriesColors(): LocationEntriesColors {
    val base = primaryColor
    val selected = Color.argb(0x33, Color.red(base), Color.green(base), Color.blue(base))
    return LocationEntriesColors(selected, getIconTint())
}
