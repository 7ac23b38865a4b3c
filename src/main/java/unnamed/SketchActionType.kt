package unnamed

/** The shared sketch toolbar actions under the names some callers use: the same as [SketchActionIds]. */
object SketchActionType {
    const val UNDO = SketchActionIds.ACTION_UNDO
    const val COLOR = SketchActionIds.ACTION_COLOR
    const val BACKGROUND = SketchActionIds.ACTION_BACKGROUND
    const val IMAGE = SketchActionIds.ACTION_IMAGE
}
