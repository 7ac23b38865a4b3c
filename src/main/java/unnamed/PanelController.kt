package unnamed

/**
 * The host that shows the composer's media panels and can open or close them.
 */
interface PanelController {

    /** Opens the panel fully when [expanded] is set, otherwise to its half height. */
    fun setExpanded(expanded: Boolean)

    /** Closes the panel, animated when [animate] is set. */
    fun dismiss(animate: Boolean)
}
