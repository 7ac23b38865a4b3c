package unnamed

/**
 * An overlay shown above a screen, told apart by [id]: its [background] colour and whether a touch
 * outside it or the back key dismisses it.
 */
abstract class BaseOverlay(
    override val id: String,
    open val background: Int,
    open val isCancelableOnTouchOutside: Boolean,
    open val isCancelable: Boolean
) : WmcOverlay
