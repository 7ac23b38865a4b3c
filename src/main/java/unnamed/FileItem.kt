package unnamed

import com.dortatra.wcl.MediaType

/**
 * A page of the media preview that shows a plain file (e.g. a part of a multimedia message).
 */
class FileItem(@JvmField val filePath: String?, @JvmField val mediaType: MediaType?)
