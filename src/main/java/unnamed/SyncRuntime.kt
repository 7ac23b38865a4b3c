package unnamed

/** Starts the thread the settings synchronisation runs on. */
object SyncRuntime {

    /** Starts [scope]'s thread when it has not been started yet. */
    @JvmStatic
    fun ensureStarted(scope: SettingsSyncScope) {
        scope.executor
    }
}
