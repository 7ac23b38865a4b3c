package unnamed

import com.dortatra.wcl.FileTransferInfo

/** Describes file transfers for the logs. */
object FileTransferFormatter {

    /** A one-line description of the transfer, or of its absence. */
    @JvmStatic
    fun describe(info: FileTransferInfo?): String {
        if (info == null) {
            return "FileTransferInfo: []"
        }
        return "FileTransferInfo [$info]"
    }
}
