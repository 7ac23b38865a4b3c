package unnamed

import com.dortatra.wcl.FileTransferInfo

/**
 * Holds the transfer info a file lookup returns, for the thread waiting on it.
 */
class FileTransferHolder {

    @Volatile
    @JvmField
    var result: FileTransferInfo? = null
}
