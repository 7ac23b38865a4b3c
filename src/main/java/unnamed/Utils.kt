package unnamed

import android.os.Looper

/** Checks on the thread code runs on. */
object Utils {

    /**
     * Fails when called on the main thread: the caller subscribes to engine events, which must be
     * done off the UI thread.
     */
    @JvmStatic
    fun checkThread() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called on the main thread" }
    }
}
