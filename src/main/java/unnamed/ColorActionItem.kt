package unnamed

/** The action of the shared sketch action bar that shows (and picks) the pen [color]. */
class ColorActionItem(id: Int, @JvmField var color: Int) : SharedAction(id, true)
