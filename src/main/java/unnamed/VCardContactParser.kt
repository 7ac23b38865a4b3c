/*
 * Turns a parsed vCard into a Contact: each telephone and email property becomes a phone number or
 * email entry, the first organization and title fill company and job title, and the structured
 * name parts feed three composed name strings and the single name fields. Name parts are read by
 * index, with 0 as family name, 1 given, 2 middle, 3 prefix and 4 suffix, and every index is
 * guarded by a size check so a short array just leaves parts out. The companion also offers a
 * 32-bit integer scramble used as a hash step.
 */
package unnamed

import android.text.TextUtils
import com.dortatra.wcl.vcard.VCard
import com.dortatra.wcl.vcard.VCardProperty

@ParserComponent
class VCardContactParser : VCardParser {

    // ========== Companion Object & Public Methods ==========

    companion object {

        /**
         * Creates a new [Contact] object based on the provided [VCard].
         *
         * @param card The [VCard] to be used as base to build the [Contact].
         */
        @JvmStatic
        fun buildContact(card: VCard): Contact {
            val contact = Contact()
            val telephones = VCardPropertyUtils.getProperties(card, VCardProperty.VCARD_TELEPHONE)
            // Each telephone property is added with the type read from that property; the third
            // PhoneNumber argument is left null.
            for (property in telephones) {
                val number = VCardPropertyUtils.getValue(property)
                val type = VCardPropertyUtils.getPhoneType(property)
                val phone = PhoneNumber(number, type, null)
                contact.addPhoneNumber(phone)
            }
            val emails = VCardPropertyUtils.getProperties(card, VCardProperty.VCARD_EMAIL)
            for (property in emails) {
                val email = VCardPropertyUtils.getValue(property)
                val label = VCardPropertyUtils.getEmailType(property)
                val emailAddressEntry = EmailAddressEntry(email, label, null, email)
                contact.addEmail(emailAddressEntry)
            }

            val organizations = VCardPropertyUtils.getProperties(card, VCardProperty.VCARD_ORGANIZATION)
            // Only the first organization and title are used, each set only when non-empty;
            // TextUtils.isEmpty treats null and an empty string alike.
            val company = VCardPropertyUtils.getValue(organizations.firstOrNull())
            if (!TextUtils.isEmpty(company)) {
                contact.setCompany(company)
            }
            val titles = VCardPropertyUtils.getProperties(card, VCardProperty.VCARD_TITLE)
            val jobTitle = VCardPropertyUtils.getValue(titles.firstOrNull())
            if (!TextUtils.isEmpty(jobTitle)) {
                contact.jobTitle = jobTitle
            }
            val contactDisplayName = VCardPropertyUtils.getDisplayName(card)
            val contactName = VCardPropertyUtils.getNameParts(card)
            // The sort name is the given name, a space, the family name, then a comma and suffix;
            // for parts Family, Given, Mid, Pre, Suf it builds "Given Family, Suf" before
            // normalizing.
            val sb = StringBuilder()
            if (contactName.size > 1 && !TextUtils.isEmpty(contactName[1])) {
                sb.append(StringUtils.normalize(contactName[1]))
                sb.append(' ')
            }

            if (contactName.size > 0) {
                sb.append(if (contactName[0] != null) StringUtils.normalize(contactName[0]) else "")
            }

            if (contactName.size > 4 && !TextUtils.isEmpty(contactName[4])) {
                sb.append(", ").append(contactName[4])
            }

            val sortName = StringUtils.normalize(sb.toString())
            val contactNameArray = VCardPropertyUtils.getNameParts(card)
            // This name puts the prefix first and the given name after the family name: the same
            // parts give "Pre Family, Given , Suf" before normalizing, the space after the given
            // name included.
            val sb1 = StringBuilder()
            if (contactNameArray.size > 3 && !TextUtils.isEmpty(contactNameArray[3])) {
                sb1.append(contactNameArray[3]).append(' ')
            }

            if (contactNameArray.size > 0) {
                sb1.append(if (contactNameArray[0] != null) StringUtils.normalize(contactNameArray[0]) else "")
            }

            if (contactNameArray.size > 1 && !TextUtils.isEmpty(contactNameArray[1])) {
                sb1.append(", ").append(StringUtils.normalize(contactNameArray[1])).append(' ')
            }

            if (contactNameArray.size > 4 && !TextUtils.isEmpty(contactNameArray[4])) {
                sb1.append(", ").append(contactNameArray[4])
            }

            val value = StringUtils.normalize(sb1.toString())
            val nameParts = VCardPropertyUtils.getNameParts(card)
            // This name is the previous one without the prefix, "Family, Given , Suf" for the same
            // parts; a null family name adds nothing, but the separators still follow.
            val sb2 = StringBuilder()
            if (nameParts.size > 0) {
                sb2.append(if (nameParts[0] != null) StringUtils.normalize(nameParts[0]) else "")
            }

            if (nameParts.size > 1 && !TextUtils.isEmpty(nameParts[1])) {
                sb2.append(", ").append(StringUtils.normalize(nameParts[1])).append(' ')
            }

            if (nameParts.size > 4 && !TextUtils.isEmpty(nameParts[4])) {
                sb2.append(", ").append(nameParts[4])
            }

            contact.setNames(contactDisplayName, sortName, value, StringUtils.normalize(sb2.toString()))
            // Each single name field is set only from a non-empty part, so fields for missing or
            // blank parts keep whatever a new Contact starts with.
            val names = VCardPropertyUtils.getNameParts(card)
            if (names.size > 3) {
                if (!TextUtils.isEmpty(names[3])) {
                    contact.namePrefix = names[3]
                }
            }

            if (names.size > 1) {
                if (!TextUtils.isEmpty(names[1])) {
                    contact.givenName = names[1]
                }
            }

            if (names.size > 2) {
                if (!TextUtils.isEmpty(names[2])) {
                    contact.middleName = names[2]
                }
            }

            if (names.size > 0) {
                if (!TextUtils.isEmpty(names[0])) {
                    contact.familyName = names[0]
                }
            }

            if (names.size > 4) {
                if (!TextUtils.isEmpty(names[4])) {
                    contact.nameSuffix = names[4]
                }
            }

            return contact
        }

        /**
         * Gets the scramble hash value.
         * 1. First multiply it by 0xCC9E2D51. The least significant 32 bits of this result are kept.
         * 2. Then rotate these 32 bits by 15 bits to the left.
         * 3. Multiply them by 0x1B873593. The least significant 32 bits of this result are kept.
         *
         * @param value The value to be scrambled.
         */
        @JvmStatic
        fun scrambleHash(value: Int): Int {
            // Multiplying by Long values and truncating with toInt keeps the low 32 bits, as the
            // steps above require; an input of zero stays zero through every step.
            return (Integer.rotateLeft((value * -862048943L).toInt(), 15) * 461845907L).toInt()
        }
    }
}
