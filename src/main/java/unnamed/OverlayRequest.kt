package unnamed

/**
 * Builds a sheet overlay ([OverlayRegistry]) with the id [id]: its content ([setContent]), its
 * background ([setBackground], 0 for the theme's) and whether it takes the whole screen
 * ([setFullScreen]); [show] shows it over a screen.
 */
class OverlayRequest(@JvmField val id: String) {

    private var content: OverlaySheetRegistry.SheetType? = null
    private var backgroundRes = 0
    private var fullScreen = false

    /** Whether the sheet is to be shown as soon as asked (the overlay manager shows every sheet so). */
    @JvmField
    var showImmediately = false

    /** What the sheet shows: tiles to pick from, or a fragment. */
    fun setContent(content: OverlaySheetRegistry.SheetType): OverlayRequest {
        this.content = content
        return this
    }

    /** The chat background sheet: its tiles, in the chat's theme ([BackgroundSheetContent.toSheetType]). */
    fun setContent(content: BackgroundSheetContent): OverlayRequest = setContent(content.toSheetType())

    /** A tiles sheet with the tiles of [data] ([OverlaySheetData.toSheetType]). */
    fun setSheetData(data: OverlaySheetData): OverlayRequest = setContent(data.toSheetType())

    /** A sheet that shows a fragment ([FragmentSheetType.toSheetType]). */
    fun setContent(content: FragmentSheetType): OverlayRequest = setContent(content.toSheetType())

    fun setBackground(backgroundRes: Int): OverlayRequest {
        this.backgroundRes = backgroundRes
        return this
    }

    fun setFullScreen(fullScreen: Boolean): OverlayRequest {
        this.fullScreen = fullScreen
        return this
    }

    /** The sheet overlay; fails when no content was set. */
    fun build(): OverlayRegistry = OverlayRegistry(
        id,
        content ?: throw IllegalStateException("No content for the overlay sheet $id"),
        backgroundRes,
        fullScreen
    )

    /** Shows the sheet over [screen] (see [OverlayManager.show]). */
    fun show(screen: IWmcOverlay) {
        OverlayManager.show(screen, build())
    }
}
