package unnamed

/**
 * The camera's photo preview as the capture side sees it: told when the file of a capture is
 * ready ([onFileReady], through [PreviewRegistry]), when its picture is to be loaded in the
 * background ([onBackgroundLoad]) and when the loading indicator shows ([onVisibilityChanged]).
 */
interface CameraPreviewCallbacks {

    /** The picture is to be loaded off the UI thread. */
    fun onBackgroundLoad()

    /** The loading indicator of the picture shows ([visible]) or hides. */
    fun onVisibilityChanged(visible: Boolean)

    /** The file [fileId] of a capture is at [filePath]; true when this preview took it. */
    fun onFileReady(fileId: String, filePath: String): Boolean
}
