package unnamed

/** Told when a sliding panel collapses, with its state before and after ([oldState], [newState]). */
interface PanelCollapseListener {
    fun onPanelCollapse(oldState: Int, newState: Int)
}
