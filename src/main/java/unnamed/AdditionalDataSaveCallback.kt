package unnamed

/**
 * Ends a save of the user's own presence that carries additional data: once the presence was
 * saved, the additional data is kept by the manager too; then the caller's [callback] is told.
 */
class AdditionalDataSaveCallback(
    private val manager: PresenceManagerImpl,
    private val callback: SaveCallback?,
    private val data: PresenceAdditionalData,
) : SaveCallback {

    override fun onSaveActionCompleted(indicateToUser: Boolean) {
        if (indicateToUser) {
            manager.storeAdditionalData(data)
            manager.presenceCallback = data
        }
        callback?.onSaveActionCompleted(indicateToUser)
    }
}
