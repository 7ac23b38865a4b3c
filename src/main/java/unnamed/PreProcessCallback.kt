package unnamed

/** Told how a file pre-processing ended. */
interface PreProcessCallback {
    fun onError(e: Throwable)
}
