package unnamed

/**
 * A part of a screen's announcements ([AnnouncementController]) that follows the screen: it is
 * attached to the controller it gives announcements to, started while the screen is resumed,
 * paused with it, and stopped when the screen goes away.
 */
interface LifecyclePlugin {
    fun attach(controller: AnnouncementController)

    fun start()

    fun pause()

    fun stop()
}
