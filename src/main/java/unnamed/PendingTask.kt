package unnamed

import com.google.android.gms.tasks.Task

/** A task of Google Play services whose result is not yet known (any kind of result). */
typealias PendingTask = Task<Any?>
