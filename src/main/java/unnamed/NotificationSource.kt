package unnamed

/** Where the items of type [T] whose notifications are verified ([NotificationsVerifier]) come from. */
interface NotificationSource<T>
