package unnamed

/** The unchecked messages tracking, under the name some callers use; the same as [UncheckedMessagesManager]. */
typealias UncheckedMessages = UncheckedMessagesManager
