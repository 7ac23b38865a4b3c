package unnamed

/**
 * Receives what a media panel of the composer (recorder, gallery) produced for sending.
 */
interface BubbleInfo {

    /** The panel produced the file at [path] of type [mimeType], to be sent. */
    fun onMediaSelected(path: String, mimeType: String)

    /**
     * The panel finished with result [requestCode] and [data] (e.g. the recorded file's URI in the
     * extra FILE_URI); true when the listener took it, so the panel may reset.
     */
    fun handleResult(requestCode: Int, data: android.content.Intent): Boolean

    /** The panel finished with [requestCode] and [data]; goes on to [handleResult] when there is data. */
    fun deliverResult(requestCode: Int, data: android.content.Intent?) {
        if (data != null) {
            handleResult(requestCode, data)
        }
    }
}
