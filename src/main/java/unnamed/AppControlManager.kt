package unnamed

/** The app's control module under the name the prediction code uses; the same as [ControlManagerImpl]. */
typealias AppControlManager = ControlManagerImpl
