package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A contact list on screen: its contacts, the view whose tags hold the bound rows, and the row binder. */
public class ContactListHolder {
    public final List<Contact> contacts = new ArrayList<>();
    public View rootView;
    public final ContactRowBinder binder = new ContactRowBinder();
}
