package unnamed

/**
 * attach always reports NOT_SUPPORTED. start and stop do nothing.
 */
class NoOpCallback : BackupHandler {
    override fun start() {}
    override fun stop() {}
    override fun attach(cb: BackupCallbackAdapter) {
        cb.onError(BackupErrorCodes.NOT_SUPPORTED)
    }
}
