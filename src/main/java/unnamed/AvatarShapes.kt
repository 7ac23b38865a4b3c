package unnamed

/**
 * Maps avatar styles to the shapes [ShapeFactory] draws.
 */
object AvatarShapes {

    @JvmStatic
    fun getShapeType(style: AvatarStyle?): Int = style?.shapeType ?: ShapeFactory.CIRCLE
}
