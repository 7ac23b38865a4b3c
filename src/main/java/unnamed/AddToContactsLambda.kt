package unnamed

import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Adds the contacts exported from a vCard list (as vCard text) to the address book: the text is
 * written to a file that the contacts app opens for import.
 */
class AddToContactsLambda(private val fragment: ContactListFragment) : (String) -> Unit {

    override fun invoke(vCards: String) {
        val context = fragment.context ?: return
        val file = VCardExportFiles.write(context, vCards) ?: return
        val uri = FileProvider.getUriForFile(context, VCardExportFiles.AUTHORITY, file)
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/x-vcard")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.postOnUi(Runnable { ActivityUtils.tryStartActivity(fragment, intent) })
    }
}

/** Files of exported vCards, kept in the cache. */
internal object VCardExportFiles {
    const val AUTHORITY = "com.ixvano.android.msg.fileprovider"

    /** Writes [vCards] to a new cache file; null when it could not be written. */
    fun write(context: android.content.Context, vCards: String): File? = try {
        val file = File(context.cacheDir, "contacts_${System.currentTimeMillis()}.vcf")
        file.writeText(vCards)
        file
    } catch (e: java.io.IOException) {
        AppLog.error("VCardExportFiles", "write", "Unable to write vCards: $e")
        null
    }
}
