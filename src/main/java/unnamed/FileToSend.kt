package unnamed

/** A file to send: its [path] and its MIME type ([mimeType]). */
class FileToSend(val path: String, val mimeType: String)
