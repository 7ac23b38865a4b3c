package unnamed

/**
 * Follows the engine's state once the service (master switch) was turned on, and tells the
 * settings that show the service's state ("setting_rcse_service", "setting_service_status") to read
 * it again when it changes. Made on first use ([getInstance]).
 */
class MasterSwitchObserver private constructor() : ControlStateListener {

    override fun onStateChanged(state: ControlManagerImpl.State) {
        AppLog.debug(TAG, "onStateChanged", "state=$state")
        val repository = SettingsRepository.getInstance(false)
        repository.onSettingChanged("setting_rcse_service")
        repository.onSettingChanged("setting_service_status")
    }

    companion object {
        private const val TAG = "MasterSwitchObserver"

        private val observer: MasterSwitchObserver by lazy {
            MasterSwitchObserver().also { ControlManagerImpl.instance.addStateListener(it) }
        }

        @JvmStatic
        fun getInstance(): MasterSwitchObserver = observer
    }
}
