package unnamed

/** An entry of a revoke list, which the user can pick to send again another way. */
typealias RevokableEntry = HistoryEntryAdapter

/** An entry of a broadcast's revoke list, with the recipients it did not get to ([RevokeParticipantsEntry.groupEntries]). */
typealias BroadcastEntry = RevokeParticipantsEntry
