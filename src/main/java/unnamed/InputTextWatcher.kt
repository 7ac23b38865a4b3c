package unnamed

import android.text.Editable

/**
 * InputTextWatcher used to apply a listener when a text input modification occurs
 * @param listener, the listener for changes on the input text
 */
class InputTextWatcher(val listener: InputListener) : SuppressibleTextWatcher() {

    /**
     * The text before the latest edit. afterTextChanged compares against it to skip deletions and
     * edits that change nothing.
     */
    var previousText = ""


    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // While suppressed, previousText is not updated, so the first edit after suppression is
        // compared with text from before it began.
        if (suppressed)
            return
        if (previousText == s.toString())
            return

        previousText = s.toString()
    }

    override fun afterTextChanged(editable: Editable) {
        if (suppressed)
            return

        // Read once and reused for both the length check and the equality check.
        val incomingText = editable.toString()
        // Only changes that do not shrink the text and differ from the previous text are handled
        if (previousText.length <= incomingText.length && previousText != incomingText) {
            // Only input matching the pattern is filtered
            if (InputPatterns.pattern.matches(incomingText)) {
                val filteredText = editable.toString().toString()
                // Trigger callback to replace text with filtered text when they differ
                if (incomingText != filteredText) {
                    listener.onNormalized(filteredText)
                }
            }
        }
    }
}
