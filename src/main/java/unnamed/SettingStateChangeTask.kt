package unnamed

/**
 * Tells [screen] that the state of one of its settings changed, so it rebuilds its list; posted to
 * the UI thread by [SettingsInitializer.notifyOnSettingStateChanged]. [action] is the caller's code
 * for the change.
 */
class SettingStateChangeTask(@JvmField val screen: SettingsScreen, @JvmField val action: Int) : Runnable {
    override fun run() {
        screen.onSettingStateChanged()
    }
}
