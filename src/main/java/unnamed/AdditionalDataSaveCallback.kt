package unnamed

/**
 * Ends a save of the user's own presence that carries additional data: once the presence was
 * saved, the additional data is kept by the manager too ([OwnPresenceSaver]); then the caller's
 * [callback] is told whether it was kept.
 */
class AdditionalDataSaveCallback(
    private val manager: PresenceManagerImpl,
    private val callback: SaveCallback?,
    private val data: PresenceAdditionalData,
) : SaveCallback {

    override fun onSaveActionCompleted(indicateToUser: Boolean) {
        OwnPresenceSaver(manager, object : SaveResultListener {
            override fun onResult(success: Boolean) {
                callback?.onSaveActionCompleted(success)
            }
        }, data).onResult(indicateToUser)
    }
}
