package unnamed

/** The base of the call content screens. */
typealias BaseContentFragment = WmcBaseFragment
