package unnamed

import androidx.annotation.WorkerThread

/** Told of a check for an app upgrade: it started ([onUpdating]) and it ended ([onUpdated]). */
interface UpdateListener {
    @WorkerThread
    fun onUpdating()

    @WorkerThread
    fun onUpdated()
}
