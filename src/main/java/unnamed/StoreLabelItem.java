package unnamed;

/** A label of a store item (a catalogue it belongs to, such as "new"). */
public final class StoreLabelItem {

    /** The label, as the catalogue of the label is opened with. */
    public final String label;

    public StoreLabelItem(String label) {
        this.label = label;
    }
}
