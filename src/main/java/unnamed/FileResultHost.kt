package unnamed

/** The file actions of a screen, under the name the file results are handed to: [FileActionHandler]. */
typealias FileResultHost = FileActionHandler
