package unnamed

/** The processing of picked media for sending (thumbnail, resize, send: [CallbackRunnable] kind 6). */
object ProcessingTask {

    /** Gets each result of a processing run: failures ([ProcessingFailure]) and the final [ProcessingSuccess]. */
    fun interface Callback {
        fun onResult(result: ResultInfo)
    }
}
