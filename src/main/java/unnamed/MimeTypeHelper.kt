package unnamed

/** [FileIdUtils] under the name the file senders use for the MIME types of paths. */
typealias MimeTypeHelper = FileIdUtils
