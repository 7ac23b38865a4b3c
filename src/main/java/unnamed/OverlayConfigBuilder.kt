package unnamed

/** Builds an [OverlayConfig]: its title, message and actions are set before [build]. */
class OverlayConfigBuilder(val id: String) {

    var title: String? = null
    var message: String? = null
    var isCancelable: Boolean = false
    private val actions = ArrayList<OverlayFlowActionBuilder>()

    /** Adds the action [action] describes. */
    fun addAction(action: OverlayFlowActionBuilder) {
        actions.add(action)
    }

    fun build(): OverlayConfig {
        val overlay = OverlayConfig(id)
        overlay.title = title
        overlay.message = message
        overlay.isCancelable = isCancelable
        actions.forEach { overlay.addAction(it) }
        return overlay
    }
}
