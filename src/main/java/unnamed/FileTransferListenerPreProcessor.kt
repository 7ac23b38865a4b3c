package unnamed

/** Runs pre-processing [step] of [host] (scheduled, off the thread that asked). */
class FileTransferListenerPreProcessor(@JvmField val host: PreProcessorHost, @JvmField val step: Int) : Runnable {
    override fun run() {
        host.onPreProcessStep(step)
    }
}
