package unnamed;

/** Does the file work of a {@link ContactEditorFragment} (its photo) on the screen's behalf. */
public final class ContactEditorDelegate {
    public final ContactEditorFragment fragment;

    public ContactEditorDelegate(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }
}
