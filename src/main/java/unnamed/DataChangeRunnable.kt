package unnamed

/**
 * Runnable that reports a change of data to its owner; [action] says which change:
 * 1 - a setting's state changed: the owner (a [SettingsUpdateListener] screen) rebuilds its list.
 */
class DataChangeRunnable(@JvmField val owner: Any, @JvmField val action: Int) : Runnable {

    override fun run() {
        when (action) {
            1 -> {
                val listener = owner as? SettingsUpdateListener
                if (listener != null) {
                    listener.onSettingStateChanged()
                } else {
                    Logger3.warn(TAG, "run", "Owner does not listen to setting changes: $owner")
                }
            }
            else -> Logger3.error(TAG, "run", "Unknown action=$action for owner=$owner")
        }
    }

    companion object {
        private const val TAG = "DataChangeRunnable"
    }
}
