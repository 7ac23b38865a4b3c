package unnamed

/** The state of the app as the user sees it, under the names some callers cast to. */
typealias AppStateTracker = AppState

typealias AppStateManagerImpl = AppState
