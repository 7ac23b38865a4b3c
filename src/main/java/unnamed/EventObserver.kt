package unnamed

import androidx.lifecycle.Observer

/**
 * Observer for Event objects that makes sure the content is not handled multiple times.
 */
class EventObserver<T>(val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        // The handled flag is set before the callback runs, so later observers or re-deliveries
        // receive nothing. Null content is consumed but never passed on.
        val content = if (value.hasBeenHandled) {
            null
        } else {
            value.hasBeenHandled = true
            value.content
        }
        if (content != null) {
            onEventUnhandledContent(content)
        }
    }
}
