package unnamed

/**
 * A dialog view config whose view type is its [type].
 */
abstract class DialogViewType(open val type: Int) : DialogTextConfig(type) {

    /** The view type; by default [type]. */
    open fun viewType(): Int = type

    override fun getViewType(): Int = viewType()
}
