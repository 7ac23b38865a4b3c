package unnamed

/** Access to the app's chat mute manager; same as [MuteManager.get]. */
object MuteManagers {
    @JvmStatic
    fun get(): MuteManager = MuteManager.get()
}
