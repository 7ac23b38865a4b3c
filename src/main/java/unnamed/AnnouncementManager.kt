package unnamed

/** The announcements manager as the settings reach it ([AnnouncementProvider]). */
interface AnnouncementManager
