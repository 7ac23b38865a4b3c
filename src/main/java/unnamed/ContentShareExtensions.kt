@file:JvmName("ContentShareExtensions")

package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI

/*
 * The members of a content share under the call forms the call screens use besides the property
 * forms of [ContentShare] (getType() for type, isIncoming() for isIncoming, getPeerUri() for the
 * peer), and the file transfer of an image share under its names transfer and fileTransfer.
 */

/** The kind of share (image or video). */
fun ContentShare<*>.getType(): ContentShare.ContentShareType = type

/** Whether the peer started the share. */
fun ContentShare<*>.isIncoming(): Boolean = isIncoming

/** The peer of the share. */
fun ContentShare<*>.getPeerUri(): URI = checkNotNull(peer) { "Content share without a peer: $this" }

/** The file transfer that carries an image share. */
val ImageContentShare.transfer: FileTransferInfo
    get() = fileTransferInfo

/** Same as [transfer]. */
val ImageContentShare.fileTransfer: FileTransferInfo
    get() = fileTransferInfo
