package unnamed

import com.dortatra.wcl.URI

/**
 * Opens the text of a multimedia message of the chat [chatUri] from [fragment]: the text file
 * [fileInfo] and the message's [mmsSubject] are shown by the MMS text viewer.
 */
class MmsTextOpener(
    @JvmField val chatUri: URI?,
    @JvmField val fragment: WmcBaseFragment,
    @JvmField val fileInfo: TextFile,
    @JvmField val mmsSubject: String?
) {
    /** The text file of a message: its path, its charset and its transfer encoding. */
    class TextFile(@JvmField val filePath: String?, @JvmField val charset: String?, @JvmField val encoding: String?)
}
