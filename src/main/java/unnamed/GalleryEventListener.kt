package unnamed

/**
 * A media panel of the chat composer (audio recorder, gallery): it follows the chat theme, the
 * technology the chat sends with and its limits, and reports what it produced to its listener.
 */
interface GalleryEventListener {

    /** Tints the panel with [theme]. Goes on to [onChatThemeChanged]. */
    fun applyTheme(theme: ChatTheme) = onChatThemeChanged(theme)

    /** See [applyTheme]; nothing by default. */
    fun onChatThemeChanged(theme: ChatTheme) {}

    /** Whether the panel consumes the back key. Goes on to [isBackHandled]. */
    fun shouldInterceptBack(): Boolean = isBackHandled()

    /** See [shouldInterceptBack]; false by default. */
    fun isBackHandled(): Boolean = false

    /** Stops an ongoing recording when the panel is not shown. */
    fun stopRecordingIfHidden() {}

    /** The biggest file the chat can send now, in bytes. */
    fun updateAudioLimits(maxSizeBytes: Long) {}

    /** Goes on to [onBubbleChanged]. */
    fun setPanelListener(listener: BubbleInfo?) = onBubbleChanged(listener)

    /** See [setPanelListener]; nothing by default. */
    fun onBubbleChanged(bubbles: BubbleInfo?) {}

    /** Goes on to [setToolbarHost]. */
    fun setPanelController(controller: PanelController?) = setToolbarHost(controller)

    /** See [setPanelController]; nothing by default. */
    fun setToolbarHost(host: PanelController?) {}

    /** The technology ([size]) and its settings ([layout]) the chat sends with changed. Goes on to [setTech]. */
    fun updateSendIcon(size: BubbleSize, layout: BubbleLayout) = setTech(size, layout)

    /** See [updateSendIcon]. Goes on to [setSizes]. */
    fun setTech(tech: BubbleSize, techSettings: BubbleLayout) = setSizes(tech, techSettings)

    /** See [setTech]; nothing by default. */
    fun setSizes(size: BubbleSize, layout: BubbleLayout) {}

    /** The panel's toolbar moved by [offset] pixels. Goes on to [onScrollOffset]. */
    fun onToolbarOffsetChanged(offset: Int) = onScrollOffset(offset)

    /** See [onToolbarOffsetChanged]; nothing by default. */
    fun onScrollOffset(offset: Int) {}

    /** The screen hosting the panel was paused; nothing by default. */
    fun onHostPaused() {}

    /** The screen hosting the panel was resumed; nothing by default. */
    fun onHostResumed() {}

    /** The panel's area changed to [width] x [height] pixels; nothing by default. */
    fun onPanelResized(width: Int, height: Int) {}

    /** [removeItems] are no longer picked; nothing by default. */
    fun unSelectItems(removeItems: ArrayList<*>) {}

    /** Shows the item of the file [targetFilePath]; nothing by default. */
    fun scrollToItemByPath(targetFilePath: String) {}
}
