package unnamed

/**
 * What a page shows in the floating action button: its own icon and either its click [listener]
 * (a plain button) or its [actions] (an expanding button, whose collapse [collapseListener] is
 * told of).
 */
class FabConfig : FabAction() {

    /** Told when the expanded actions are closed. */
    var collapseListener: FabCollapseListener? = null

    /** The actions shown when the button expands; empty for a plain button. */
    val actions: MutableList<FabAction> = ArrayList()
}
