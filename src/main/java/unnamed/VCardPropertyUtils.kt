package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.vcard.VCard
import com.dortatra.wcl.vcard.VCardProperty
import java.io.File

/**
 * Reads the fields of a vCard (its properties, name parts, phone and e-mail types), saves a vCard
 * to a file, and offers a received vCard file to the phone's address book.
 */
object VCardPropertyUtils {

    /** The properties of the card with the name (e.g. [VCardProperty.VCARD_TELEPHONE]), in order. */
    @JvmStatic
    fun getProperties(card: VCard, name: String): List<VCardProperty> =
        card.properties.filter { it.name.equals(name, ignoreCase = true) }

    /** The service id (user@host) of the chatbot [card] stands for: its first sip address without the scheme; empty for none. */
    @JvmStatic
    fun getServiceId(card: VCard): String {
        val address = card.properties.map { it.text.trim() }.firstOrNull { it.startsWith("sip:", ignoreCase = true) }
        return address?.substring(4) ?: ""
    }

    /**
     * The value of the property, trimmed; for a structured value (such as ORG) its non-empty
     * parts joined by ", ". Empty for none.
     */
    @JvmStatic
    fun getValue(property: VCardProperty?): String {
        if (property == null) {
            return ""
        }
        var text = property.text.trim()
        if (property.name == VCardProperty.VCARD_TELEPHONE && text.startsWith("tel:", ignoreCase = true)) {
            text = text.substring(4).substringBefore(';')
        }
        if (property.name == VCardProperty.VCARD_ORGANIZATION) {
            text = property.components.map { it.trim() }.filter { it.isNotEmpty() }.joinToString(", ")
        }
        return text
    }

    /** The address book type of the phone property (ContactsContract Phone.TYPE_*). */
    @JvmStatic
    fun getPhoneType(property: VCardProperty): Int {
        return when {
            property.hasType("cell") -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
            property.hasType("fax") && property.hasType("home") -> ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME
            property.hasType("fax") -> ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK
            property.hasType("pager") -> ContactsContract.CommonDataKinds.Phone.TYPE_PAGER
            property.hasType("work") -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK
            property.hasType("home") -> ContactsContract.CommonDataKinds.Phone.TYPE_HOME
            else -> ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
        }
    }

    /** The address book type of the e-mail property (ContactsContract Email.TYPE_*). */
    @JvmStatic
    fun getEmailType(property: VCardProperty): Int = when {
        property.hasType("cell") -> ContactsContract.CommonDataKinds.Email.TYPE_MOBILE
        property.hasType("work") -> ContactsContract.CommonDataKinds.Email.TYPE_WORK
        property.hasType("home") -> ContactsContract.CommonDataKinds.Email.TYPE_HOME
        else -> ContactsContract.CommonDataKinds.Email.TYPE_OTHER
    }

    /** The formatted name of the card (FN, else built from N), or an empty text. */
    @JvmStatic
    fun getDisplayName(card: VCard): String = card.fullName ?: ""

    /** Same as [getDisplayName]. */
    @JvmStatic
    fun getName(card: VCard): String = getDisplayName(card)

    /** The card's preferred phone number, or null when it has none. */
    @JvmStatic
    fun getPhoneNumber(card: VCard): String? = card.phoneNumber

    /**
     * The parts of the card's N property: 0 family, 1 given, 2 middle, 3 prefix, 4 suffix (as
     * many as the card holds; empty when it has no N).
     */
    @JvmStatic
    fun getNameParts(card: VCard): Array<String?> {
        val name = getProperties(card, "N").firstOrNull() ?: return emptyArray()
        return name.components.map<String, String?> { it.trim() }.toTypedArray()
    }

    /**
     * Writes the card to the file (creating its folder); an existing file is not overwritten, a
     * numbered name is used instead. Returns the full path written, or null when writing failed.
     */
    @JvmStatic
    fun saveToFile(card: VCard, filePath: String): String? {
        return try {
            var file = File(filePath)
            file.parentFile?.mkdirs()
            val base = file.nameWithoutExtension
            val extension = file.extension.ifEmpty { "vcf" }
            var index = 1
            while (file.exists()) {
                file = File(file.parentFile, "$base($index).$extension")
                index++
            }
            file.writeText(card.toString())
            file.absolutePath
        } catch (e: Exception) {
            AppLog.error("VCardPropertyUtils", "saveToFile", "could not save the vCard: $e")
            null
        }
    }

    /**
     * The path a contact of a vCard list is saved to: the folder of the file [store] (a path), under
     * a name made of its name and the contact's [position].
     */
    @JvmStatic
    fun getUniqueFilePathFromFileName(position: Int, store: String): String {
        val file = File(store)
        val dir = file.parentFile ?: COMLibApp.getContext().cacheDir
        val base = file.nameWithoutExtension.ifEmpty { "contact" }
        return File(dir, "${base}_${position + 1}.vcf").absolutePath
    }

    /** The vCard text of [cards], one after the other; null when there are none. */
    @JvmStatic
    fun buildVCardString(cards: List<VCard>): String? {
        if (cards.isEmpty()) return null
        return cards.joinToString("\r\n") { it.toString().trimEnd() }
    }

    /** Tells the user the vCard could not be read or saved. */
    @JvmStatic
    fun showLoadError(fragment: Fragment) {
        val context = fragment.context ?: return
        android.widget.Toast.makeText(context, com.ixvano.android.msg.R.string.vcard_load_error, android.widget.Toast.LENGTH_SHORT).show()
    }

    /** Opens the vCard file at [path] in the contacts app (to import it). */
    @JvmStatic
    fun showVCardFile(fragment: Fragment, path: String) {
        val context = fragment.context ?: return
        val uri = FileUriProvider.instance.getExternalUri(path, "text/x-vcard") ?: return
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(uri, "text/x-vcard")
            .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        ActivityUtils.tryStartActivity(context, intent)
    }

    /** The phone number of the first card of the transferred vCard file [fileId]. */
    @JvmStatic
    fun getVCardPhone(fileId: Int): String {
        val info = HistoryService.getInstance().getEntry(com.dortatra.wcl.HistoryID(2, fileId))?.data as? com.dortatra.wcl.FileTransferInfo
        val path = info?.filePath?.let { com.dortatra.wcl.sdk.filestore.FileStore.fullpath(it) } ?: return ""
        return VCard.loadFromFile(path).firstOrNull()?.phoneNumber ?: ""
    }

    /** Whether the phone number of the vCard file's first card is already in the address book. */
    @JvmStatic
    fun isContactSaved(path: String?): Boolean {
        val card = VCard.loadFromFile(path).firstOrNull() ?: return false
        val number = card.phoneNumber
        if (number.isNullOrEmpty()) {
            return false
        }
        return try {
            val lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            COMLibApp.getContext().contentResolver
                .query(lookup, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                ?.use { it.count > 0 } ?: false
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * Opens the address book's "new contact" screen filled with the name, phone number and e-mail
     * of the vCard file's first card.
     */
    @JvmStatic
    fun addToContacts(fragment: Fragment, path: String?) {
        val card = VCard.loadFromFile(path).firstOrNull()
        if (card == null) {
            AppLog.error("VCardPropertyUtils", "addToContacts", "no vCard in $path")
            return
        }
        val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        card.fullName?.let { intent.putExtra(ContactsContract.Intents.Insert.NAME, it) }
        card.phoneNumber?.let { intent.putExtra(ContactsContract.Intents.Insert.PHONE, it) }
        card.email?.let { intent.putExtra(ContactsContract.Intents.Insert.EMAIL, it) }
        try {
            fragment.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            AppLog.error("VCardPropertyUtils", "addToContacts", "no address book app")
        }
    }
}
