package unnamed

/** A [FileTransferRequest] for files that are only prepared ([FileTransferManagerImpl.prepareFiles]). */
class FileRequest @JvmOverloads constructor(type: Int = 0, subject: String = "", note: String = "") :
    FileTransferRequest(type, subject, note)
