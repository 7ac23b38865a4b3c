package unnamed

/**
 * A provider of announcements for a screen's announcement bar ([AnnouncementController]), such as
 * the permission requests ([PermissionPlugin]); a [LifecyclePlugin] that follows the screen.
 */
interface AnnouncementPlugin : LifecyclePlugin
