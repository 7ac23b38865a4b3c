package unnamed

/** Told when the actions of an expanding floating action button are closed. */
abstract class FabCollapseListener {
    abstract fun onCollapse()
}
