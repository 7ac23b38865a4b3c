package unnamed

/** A banner shown at the top of the chat list, under the name its screen uses; the same as [NotificationBanner]. */
typealias NotificationBannerItem = NotificationBanner
