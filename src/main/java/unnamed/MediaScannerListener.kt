/*
 * Media scanner client whose connection and scan-completion callbacks both do nothing.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri

class MediaScannerListener : MediaScannerConnection.MediaScannerConnectionClient {
	override fun onMediaScannerConnected() {}

	override fun onScanCompleted(path: String, uri: Uri?) {}
}
