package unnamed

/**
 * Receives what a media panel of the composer (recorder, gallery) produced for sending.
 */
interface BubbleInfo {

    /** The panel produced the file at [path] of type [mimeType], to be sent. */
    fun onMediaSelected(path: String, mimeType: String)
}
