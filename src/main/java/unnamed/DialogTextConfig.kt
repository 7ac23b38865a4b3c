package unnamed

/**
 * A special view shown in a dialog (date picker, progress, thumbnail...), told apart by its
 * view type; the configs of a dialog travel in its DialogConfig.
 */
abstract class DialogTextConfig(private val configType: Int) : DialogOptions {

    /** Which kind of view this config describes. */
    open fun getViewType(): Int = configType
}
