package unnamed

/**
 * One step of a shared sketch as the sketch screen replays it: whether this device made it
 * ([isOwn]) and whether it draws on the area ([isDrawable]). Implemented by [SharedSketchAction].
 */
interface SketchAction {

    /** Whether the step was made on this device. */
    val isOwn: Boolean

    /** Whether the step draws something on the area. */
    fun isDrawable(): Boolean
}
