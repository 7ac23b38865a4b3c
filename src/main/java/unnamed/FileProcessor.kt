package unnamed

/** Processes the files picked to send, once their media type was checked ([MediaTypeVerifier]). */
interface FileProcessor {
    /** The user accepted the media type of [files]: they are processed. */
    fun onMediaTypeAccepted(files: List<*>)

    /** The user refused the media type: the processing stops. */
    fun onMediaTypeRefused()
}
