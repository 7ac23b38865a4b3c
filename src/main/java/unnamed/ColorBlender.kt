package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * Blends colors and builds color state lists made of several tones of one color.
 */
object ColorBlender {

    private val DISABLED = intArrayOf(-android.R.attr.state_enabled)
    private val PRESSED = intArrayOf(android.R.attr.state_pressed)
    private val FOCUSED = intArrayOf(android.R.attr.state_focused)
    private val SELECTED = intArrayOf(android.R.attr.state_selected)
    private val CHECKED = intArrayOf(android.R.attr.state_checked)
    private val ACTIVATED = intArrayOf(android.R.attr.state_activated)
    private val DEFAULT = intArrayOf()

    /** How much darker the dark tones are than the given color. */
    private const val DARK_RATIO = 0.3f

    /**
     * Mixes [color1] and [color2] channel by channel, alpha included: a [ratio] of 0 gives
     * [color1], 1 gives [color2].
     */
    @JvmStatic
    @ColorInt
    fun blend(@ColorInt color1: Int, @ColorInt color2: Int, ratio: Float): Int =
        ColorUtils.blendARGB(color1, color2, ratio.coerceIn(0f, 1f))

    /**
     * States of [color]: disabled is a light tint, pressed and focused are darker, selected,
     * checked and activated slightly darker, and every other state is [color] itself.
     */
    @JvmStatic
    fun createStateList(@ColorInt color: Int): ColorStateList {
        val pressed = blend(color, Color.BLACK, 0.2f)
        val selected = blend(color, Color.BLACK, 0.1f)
        val disabled = blend(color, Color.WHITE, 0.6f)
        return ColorStateList(
            arrayOf(DISABLED, PRESSED, FOCUSED, SELECTED, CHECKED, ACTIVATED, DEFAULT),
            intArrayOf(disabled, pressed, pressed, selected, selected, selected, color)
        )
    }

    /** Like [createStateList], built on a darker tone of [color]. */
    @JvmStatic
    fun createDarkStateList(@ColorInt color: Int): ColorStateList =
        createStateList(blend(color, Color.BLACK, DARK_RATIO))
}
