package unnamed

/** The avatar loader under the name some screens load toolbar avatars with; see [AvatarLoader]. */
typealias ImageHelperX = AvatarLoader
