package unnamed

/** What the posted notifications are looked up by (see [NotificationFilterCallback]). */
interface NotificationFilter
