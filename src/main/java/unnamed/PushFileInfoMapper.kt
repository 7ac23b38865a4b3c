/*
 * Copies size, validity, URL, filename and content type into a FileInfoModel. A null input gives
 * null.
 */
package unnamed

import com.dortatra.wcl.sdk.push.PushWCSParser

fun toFileInfoModel(source: PushWCSParser.File.Info?): FileInfoModel? {
    if (source == null) return null
    return FileInfoModel(
        size = source.size,
        validity = source.validity,
        url = source.url,
        filename = source.filename,
        contentType = source.contentType
    )
}
