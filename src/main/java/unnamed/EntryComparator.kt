package unnamed

/** The order of history entries (oldest first) under the name the revoke and resend job uses. */
typealias EntryComparator = HistoryEntryComparator
