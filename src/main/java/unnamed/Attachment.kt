package unnamed

/** The group MMS chat's name for [AttachmentItem]: a file (path and MIME type) sent with a message. */
typealias Attachment = AttachmentItem
