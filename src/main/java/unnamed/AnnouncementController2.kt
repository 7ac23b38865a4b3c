package unnamed

/** The announcement controller of a screen, under the name some callers use; the same as [AnnouncementController]. */
typealias AnnouncementController2 = AnnouncementController
