package unnamed

import android.content.Context

/**
 * A text shown in the UI and resolved against a context only when it is shown ([resolve]); a
 * [UiText] is one.
 */
interface LocalizedText {

    /** The text to show, or null when there is none. */
    fun resolve(context: Context): CharSequence?
}
