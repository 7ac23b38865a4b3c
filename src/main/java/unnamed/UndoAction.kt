package unnamed

/** The undo step of a shared sketch under the name some callers use: the same as [UndoMarkerAction]. */
typealias UndoAction = UndoMarkerAction
