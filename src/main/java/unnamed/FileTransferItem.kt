package unnamed

import com.dortatra.wcl.FileTransferInfo

/** The file transfer shown by a message: its [key] (the transfer's id) and its latest [info]. */
class FileTransferItem(@JvmField val key: Int, @JvmField var info: FileTransferInfo?)
