package unnamed

/**
 * The order of the announcements of a screen: by their category bit ([AnnouncementEvent.id]),
 * the lowest first; two announcements of the same category are the same (the newer is not queued).
 */
class AnnouncementComparator : Comparator<AnnouncementEvent> {
    override fun compare(first: AnnouncementEvent, second: AnnouncementEvent): Int = first.id.compareTo(second.id)
}
