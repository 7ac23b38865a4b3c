package unnamed

/** The group chat screen's name for [MuteManagerImpl], as [SessionRegistry.instance] gives it. */
typealias SessionRegistryImpl = MuteManagerImpl
