package unnamed

/**
 * A media panel of the chat composer (audio recorder, gallery): it follows the chat theme, the
 * technology the chat sends with and its limits, and reports what it produced to its listener.
 */
interface GalleryEventListener {

    /** Tints the panel with [theme]. */
    fun applyTheme(theme: ChatTheme)

    /** Whether the panel consumes the back key. */
    fun shouldInterceptBack(): Boolean

    /** Stops an ongoing recording when the panel is not shown. */
    fun stopRecordingIfHidden()

    /** The biggest file the chat can send now, in bytes. */
    fun updateAudioLimits(maxSizeBytes: Long)

    fun setPanelListener(listener: BubbleInfo?)

    fun setPanelController(controller: PanelController?)

    /** The technology ([size]) and its settings ([layout]) the chat sends with changed. */
    fun updateSendIcon(size: BubbleSize, layout: BubbleLayout)
}
