package unnamed

/** How a contact list is shown; its [state] says whether contacts can be selected. */
interface RepresentationController {
    val state: State

    class State(@JvmField var isSelectionEnabled: Boolean)
}
