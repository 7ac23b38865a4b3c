package unnamed

/** Base of the screens that check the app's permissions; its close action finishes the screen. */
open class BasePermissionCheckFragment : WmcBaseFragment()
