package unnamed

/**
 * The announcements of the chat list ([PermissionMapper] makes them); reached through
 * [getInstance] before the chat list reads or clears them.
 */
object AnnouncementProvider : AnnouncementManager {
    @JvmStatic
    fun getInstance(): AnnouncementProvider = this
}
