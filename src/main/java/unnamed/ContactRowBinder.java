package unnamed;

import android.view.View;

/** Binds a contact to its row of a contact list. */
public class ContactRowBinder {
    /** Tags the row [root] with the contact it shows. */
    public static void rowToTagFrame(View root, Contact contact) {
        root.setTag(contact);
    }

    /** Redraws the row [root] of [contact]. */
    public static void rowToparFrame(View root, Contact contact) {
        root.invalidate();
    }
}
