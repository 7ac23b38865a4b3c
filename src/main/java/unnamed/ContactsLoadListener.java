package unnamed;

import com.dortatra.wcl.vcard.VCard;

import java.util.List;

/** Told the contacts read from vCard files (empty when none could be read). */
public interface ContactsLoadListener {

    void onContactsLoaded(List<VCard> contacts);
}
