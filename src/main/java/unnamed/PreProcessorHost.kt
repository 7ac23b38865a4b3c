package unnamed

/**
 * The owner of a file pre-processing (resize options, compression) that goes step by step; each
 * step is run off the UI thread by a [FileTransferListenerPreProcessor].
 */
interface PreProcessorHost {
    /** Runs pre-processing [step]. */
    fun onPreProcessStep(step: Int)
}
