package unnamed;

/** An entry of a colour picker list: a colour or the custom-colour entry, told apart by {@link #type}. */
public abstract class ColorItem {

    /** The kinds of entry; their order gives the list's view types. */
    public enum Type {
        COLOR,
        CUSTOM
    }

    public final Type type;

    protected ColorItem(Type type) {
        this.type = type;
    }
}
