/*
 * Builds action and request intents that carry an id, a message and a false flag. Also starts or
 * postpones overlay services, hex-encodes bytes, and attaches file or content URIs to intents with
 * read grants. The four instance builders only unpack a Pair and pass their action to
 * buildActionIntent. attachUriToIntent relies on grantUriPermissionSafely, which logs and swallows
 * failures so that building the intent continues.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.ixvano.android.msg.overlays.engine.OverlayService
import com.dortatra.wcl.COMLibApp
import java.io.File

/**
 * Helpers for showing overlays, hex encoding and composing [Intent] instances carrying conversation metadata.
 */
@InternalApi
@StaticHelpers
class IntentHelper() {
    /**
     * The pair's first value becomes EXTRA_ID and its second becomes EXTRA_MESSAGE. The other
     * three builders differ only in the action string.
     */
    fun buildPrimaryIntent(pair: Pair<Int, String>): Intent {
        val (id, msg) = pair

        return buildActionIntent(this, ACTION_PRIMARY, id, msg)
    }

    fun buildSecondaryIntent(pair: Pair<Int, String>): Intent {
        val (id, msg) = pair

        return buildActionIntent(this, ACTION_SECONDARY, id, msg)
    }

    fun buildTertiaryIntent(pair: Pair<Int, String>): Intent {
        val (id, msg) = pair

        return buildActionIntent(this, ACTION_TERTIARY, id, msg)
    }

    fun buildQuaternaryIntent(pair: Pair<Int, String>): Intent {
        val (id, msg) = pair

        return buildActionIntent(this, ACTION_QUATERNARY, id, msg)
    }



    companion object {
        /**
         * Indexed by a nibble value from 0 to 15, so 10 maps to 'A'.
         */
        @JvmField
        val HEX_UPPER_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        )

        @JvmField
        val HEX_LOWER_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        )

        /**
         * IntentHelper has no properties, so these three instances behave the same.
         */
        @JvmField
        val INSTANCE = IntentHelper()

        @JvmField
        val SHARED_INSTANCE = IntentHelper()

        @JvmField
        val DEFAULT_INSTANCE = IntentHelper()

        /**
         * While a permission request is in progress, logs the overlay and defers it to
         * OverlayService. Otherwise starts overlayClass as a foreground service with action "show"
         * and the id extra.
         */
        @JvmStatic
        fun showOverlay(
            overlayClass: Class<*>,
            id: Int
        ) {
            if (PermissionRequestState.isRequestingPermissions) {
                AppLog.info(
                    "OverlayUtils",
                    "showOverlay",
                    "App is asking for permissions! Returning without showing overlay '" + overlayClass.simpleName +
                            "' with id = " + id
                )
                OverlayService.postponeOverlay(overlayClass, id)
            } else {
                AppLog.info(
                    "OverlayService",
                    "show",
                    "Showing overlay '" + overlayClass.simpleName + "' with id = " + id
                )
                val context = COMLibApp.getContext()
                // ContextCompat calls startForegroundService on API 26 and later, and startService
                // before that.
                ContextCompat.startForegroundService(
                    context,
                    Intent(
                        context,
                        overlayClass
                    ).setAction("show").putExtra("id", id)
                )
            }
        }

        /**
         * Writes two uppercase hex digits per byte, high nibble first, so the output is twice the
         * input length and an empty array gives "". Byte -1 masks to 255 and yields "FF"; byte 10
         * yields "0A".
         */
        @InternalApi
        @JvmStatic
        fun bytesToHex(src: ByteArray): String {
            val buf = CharArray(src.size shl 1)
            var outIndex = 0
            for (index in src.indices) {
                // Masking with 255 maps negative bytes to 128..255, so both digit lookups stay
                // within the table.
                val value = src[index].toInt() and 255
                val highIndex = outIndex + 1
                buf[outIndex] = HEX_UPPER_DIGITS[value ushr 4]
                outIndex = highIndex + 1
                buf[highIndex] = HEX_UPPER_DIGITS[value and 15]
            }
            return String(buf)
        }

        /**
         * False for any item that is not a ContactItemWithFlag.
         */
        @JvmStatic
        fun isDisplayableContact(item: ContactItem): Boolean =
            item is ContactItemWithFlag && !item.hidden

        @JvmStatic
        fun buildActionIntent(helper: IntentHelper, action: String, id: Int, msg: String): Intent {
            return Intent(action).apply {
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_MESSAGE, msg)
                putExtra(EXTRA_FLAG, false)
            }
        }

        /**
         * Copies the request's data URI when it has one. Otherwise copies EXTRA_DATA_KEY from its
         * extras only when that value is a Uri or a String, and drops any other type.
         */
        @JvmStatic
        fun buildRequestIntent(
            requestIntent: Intent,
            pair: Pair<Int, String>
        ): Intent = Intent(ACTION_REQUEST).apply {
            val key = EXTRA_DATA_KEY
            if (requestIntent.data != null) {
                data = requestIntent.data
            } else {
                // Throws NullPointerException when the request has neither data nor extras.
                when (val value = requestIntent.extras!!.get(key)) {
                    is Uri -> putExtra(key, value)
                    is String -> putExtra(key, value)
                    else -> {}
                }
            }
            putExtra(EXTRA_ID, pair.first)
            putExtra(EXTRA_MESSAGE, pair.second)
            putExtra(EXTRA_FLAG, false)
        }

        /** Same as [buildRequestIntent]: the result of [intent]'s request, with [code]. */
        @JvmStatic
        fun withResult(intent: Intent, code: Pair<Int, String>): Intent = buildRequestIntent(intent, code)

        /** Same as [attachUriToIntent]. */
        @JvmStatic
        fun putUri(intent: Intent, keyName: String, uri: Uri, packageName: String, sdkAtLeast: Boolean) =
            attachUriToIntent(intent, keyName, uri, packageName, sdkAtLeast)

        /**
         * Grants read-only URI access to packageName through the app context. Any Exception is
         * logged with the package, URI and mode and is not rethrown.
         */
        @JvmStatic
        fun grantUriPermissionSafely(uri: Uri, packageName: String) {
            try {
                val permissionMode = Intent.FLAG_GRANT_READ_URI_PERMISSION

                COMLibApp.getContext().grantUriPermission(packageName, uri, permissionMode)
            } catch (e: Exception) {
                AppLog.error(
                    "ExternalIntentBackupReceiverActivity",
                    "safeGrantUriPermission",
                    "Failed to grant permission: ${e.message}. " +
                            "pckgName=$packageName, uri=$uri, permissionMode=${Intent.FLAG_GRANT_READ_URI_PERMISSION}"
                )
            }
        }

        @JvmStatic
        fun attachUriToIntent(
            intent: Intent,
            keyName: String,
            uri: Uri,
            packageName: String,
            sdkAtLeast: Boolean
        ) {
            // With sdkAtLeast set and a non-content URI, the data is replaced by a FileProvider URI
            // built from the file path, and the original URI goes into the keyName extra.
            when {
                // Read access is granted on both the original URI and the FileProvider URI.
                sdkAtLeast && uri.scheme != "content" -> {
                    grantUriPermissionSafely(uri, packageName)
                    intent.setDataAndType(uri, "*/*")

                    // uri.path!! throws for a URI without a path. FileProvider rejects files
                    // outside its configured paths with IllegalArgumentException.
                    val fileProviderUri = FileProvider.getUriForFile(
                        COMLibApp.getContext(),
                        "com.ixvano.android.msg.fileprovider",
                        File(uri.path!!)
                    )
                    intent.data = fileProviderUri
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    grantUriPermissionSafely(fileProviderUri, packageName)
                    intent.putExtra(keyName, uri)
                }
                // Content URIs are granted and set as data directly, with no extra.
                uri.scheme == "content" -> {
                    grantUriPermissionSafely(uri, packageName)
                    intent.setDataAndType(uri, "*/*")
                }
                else -> {
                    // With sdkAtLeast false and a non-content URI, the data is left unchanged and
                    // no permission is granted.
                    intent.putExtra(keyName, uri)
                }
            }
        }
    }
}
