package unnamed

import android.content.Intent
import androidx.core.content.FileProvider

/**
 * Shares the contacts exported from a vCard list (as vCard text) with other apps, as a .vcf file.
 */
class ShareVCardsLambda(private val fragment: ContactListFragment) : (String) -> Unit {

    override fun invoke(vCards: String) {
        val context = fragment.context ?: return
        val file = VCardExportFiles.write(context, vCards) ?: return
        val uri = FileProvider.getUriForFile(context, VCardExportFiles.AUTHORITY, file)
        val send = Intent(Intent.ACTION_SEND).setType("text/x-vcard")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.postOnUi(Runnable { ActivityUtils.tryStartActivity(fragment, Intent.createChooser(send, null)) })
    }
}
