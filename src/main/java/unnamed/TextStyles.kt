package unnamed

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

/**
 * Styles parts of a text with spans: a color over a range, or a [Style] (a text appearance from
 * the theme, or bold) over the whole text.
 */
object TextStyles {

    /**
     * A text style: a text appearance style resource (0 for none) and a typeface style
     * ([Typeface.NORMAL], [Typeface.BOLD]...).
     */
    class Style(@StyleRes @JvmField val textAppearance: Int, @JvmField val typefaceStyle: Int) {

        /** The spans that draw a text in this style. */
        fun createSpans(): List<Any> {
            val spans = ArrayList<Any>(2)
            val context = ThemeResolver.themeContext()
            if (textAppearance > 0 && context != null) {
                spans.add(TextAppearanceSpan(context, textAppearance))
            }
            if (typefaceStyle != Typeface.NORMAL) {
                spans.add(StyleSpan(typefaceStyle))
            }
            return spans
        }

        companion object {
            /** Bold text. */
            @JvmField
            val BOLD = Style(0, Typeface.BOLD)
        }
    }

    /** Makes [Style]s from the text appearance attributes of the current theme. */
    object Factory {

        /** The style the attribute points to in the current theme; a plain style when it lacks it. */
        fun resolve(@AttrRes attr: Int): Style {
            val res = ThemeResolver.resolveAttribute(attr)
            return Style(if (res > 0) res else 0, Typeface.NORMAL)
        }

        /** Same as [resolve]. */
        fun fromAttr(@AttrRes attr: Int): Style = resolve(attr)
    }

    /** The style factory, under the names the callers use. */
    val styleResolver: Factory
        get() = Factory

    val resolver: Factory
        get() = Factory

    val instance: Factory
        get() = Factory

    /** The text with the style over all of it. */
    fun applyStyle(text: CharSequence?, style: Style): CharSequence {
        val spannable = SpannableString(text ?: "")
        for (span in style.createSpans()) {
            spannable.setSpan(span, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** Same as [applyStyle]. */
    fun apply(text: CharSequence?, style: Style): CharSequence = applyStyle(text, style)

    /** The text with the color from [start] to [end] (kept within the text). */
    fun colorize(text: CharSequence, @ColorInt color: Int, start: Int, end: Int): CharSequence {
        val spannable = SpannableString(text)
        val from = start.coerceIn(0, spannable.length)
        val to = end.coerceIn(from, spannable.length)
        if (from < to) {
            spannable.setSpan(ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** Same as [colorize]. */
    fun applyColor(text: CharSequence, @ColorInt color: Int, start: Int, end: Int): CharSequence =
        colorize(text, color, start, end)
}
