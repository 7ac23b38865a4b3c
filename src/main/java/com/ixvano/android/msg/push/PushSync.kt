package com.ixvano.android.msg.push

/**
 * One push synchronisation request: its [callback] is told how it ended, with a [Result] that is
 * either a success (no reason) or a failure with its [Reason].
 */
class PushSync(@JvmField val callback: Callback) {

    /** Told once the synchronisation ended. */
    fun interface Callback {
        fun onResult(result: Result)
    }

    /** Why a synchronisation failed. */
    enum class Reason {
        /** The remote end could not be reached. */
        REMOTE_UNREACHABLE
    }

    /** The outcome: the value on success, or null with the failure [reason]. */
    data class Result(val value: Any?, val reason: Reason?)

    companion object {
        /** A successful result carrying [value]. */
        @JvmStatic
        fun success(value: Any?): Result = Result(value, null)
    }
}
