package unnamed

/**
 * A fragment that can host the app's dialogs: the app's base fragment, which is a
 * [WmcDialogHost]. The name part of the calls code uses for it.
 */
typealias HostFragment = WmcBaseFragment
