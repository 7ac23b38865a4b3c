package unnamed

import android.text.TextWatcher

/**
 * A text watcher that can be told to ignore changes for a while ([suppressed]), for example while
 * the text is set from code.
 */
abstract class SuppressibleTextWatcher : TextWatcher {

    /** Whether changes are ignored. */
    @JvmField
    var suppressed = false

}
