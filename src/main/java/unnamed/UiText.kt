package unnamed

import android.content.Context
import android.os.Parcelable

/**
 * A text shown in the UI that is resolved against a [Context] only when it is displayed, so it
 * can be kept and parcelled before any context is at hand.
 */
interface UiText : Parcelable, LocalizedText {
    /** The text to display. */
    fun getText(context: Context): CharSequence

    override fun resolve(context: Context): CharSequence? = getText(context)
}

/** A [UiText] of the fixed [text] ([CharSequenceUiText]). */
fun UiText(text: CharSequence): UiText = CharSequenceUiText(text)
