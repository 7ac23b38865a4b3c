package unnamed

/** A screen that owns its toolbar (it sets the toolbar up itself instead of its activity). */
interface ToolbarOwner
