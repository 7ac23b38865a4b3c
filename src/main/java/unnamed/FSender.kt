package unnamed

/** The file transfer manager as a sender of files ([FileTransferManagerImpl]). */
interface FSender {
    /** Sends the files of [request]; [listener] is the screen or listener that asked. */
    fun send(request: FileTransferRequest, listener: Any?)
}
