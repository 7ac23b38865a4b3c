package unnamed

import android.os.Handler

/**
 * Owner of a [Handler] on which pending callbacks are posted and from which they are removed.
 */
interface CallbackHost {
    val handler: Handler
}

/**
 * A callback posted to a [CallbackHost]'s handler, which may be removed before it runs.
 */
interface PendingCallback : Runnable
