package unnamed

import android.view.View

/**
 * Base of the helpers that tell how far a screen's content must stay below the top of the window.
 * Without a display cutout nothing is reserved.
 */
open class LifecycleHelper {
    /** The top inset in pixels that [rootView]'s content must keep clear. */
    open fun getTopInset(rootView: View): Int = 0

    /** Starts following what the screen of [view] shows, telling [callbacks]; nothing by default. */
    open fun attach(view: View?, callbacks: ProfileCallbacks) {}

    /** Starts following what the screen of [view] ([owner]) shows; nothing by default. */
    open fun attach(view: View?, owner: Any) {}

    /** Stops following; nothing by default. */
    open fun detach() {}

    /** Whether an update of the followed presence is under way (not yet done); false by default. */
    open val isPresenceScheduled: Boolean
        get() = false
}
