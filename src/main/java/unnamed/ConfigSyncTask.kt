package unnamed

/**
 * Turns off the shared sketch and shared map authorizations in the configuration (when the
 * user's service no longer grants them), in the background ([run]).
 */
class ConfigSyncTask : Runnable {
    override fun run() {
        DeferredAction5(this, 9).run()
    }
}
