package unnamed

import android.content.Intent
import androidx.core.content.FileProvider

/**
 * Forwards the contacts exported from a vCard list (as vCard text) to a chat of this app: the
 * .vcf file is handed to the app's own share screen, where the recipients are picked.
 */
class ForwardVCardsLambda(private val fragment: ContactListFragment) : (String) -> Unit {

    override fun invoke(vCards: String) {
        val context = fragment.context ?: return
        val file = VCardExportFiles.write(context, vCards) ?: return
        val uri = FileProvider.getUriForFile(context, VCardExportFiles.AUTHORITY, file)
        val send = Intent(Intent.ACTION_SEND).setType("text/x-vcard")
            .setPackage(context.packageName)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.postOnUi(Runnable { ActivityUtils.tryStartActivity(fragment, send) })
    }
}
