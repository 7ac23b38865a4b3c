package unnamed

/**
 * A dialog content described by the view config its subclass builds ([buildConfig]): its kind is
 * the config's view type (a time picker for [BufferProvider]).
 */
abstract class DialogConfigProvider : DialogContent(-1) {

    abstract fun buildConfig(): DialogTextConfig

    override val kind: Int
        get() = buildConfig().getViewType()
}
