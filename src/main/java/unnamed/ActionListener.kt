package unnamed

import com.dortatra.wcl.vcard.VCard

/**
 * Gets the contacts read from a vCard file.
 */
interface ActionListener {
    fun onVCardsLoaded(vCards: List<VCard>)
}
