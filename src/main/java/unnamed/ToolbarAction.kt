package unnamed

/** An action of a chat screen's toolbar, known by its [id] (a flag of the screen's actions). */
class ToolbarAction(@JvmField val id: Int)
