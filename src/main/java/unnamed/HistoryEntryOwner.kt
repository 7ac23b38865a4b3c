package unnamed

/** Something the history entries (or recipients) a callback handler gets belong to. */
interface HistoryEntryOwner
