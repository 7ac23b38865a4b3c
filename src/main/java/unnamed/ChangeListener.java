package unnamed;

/** Told that something it shows has changed (see {@link ListenerHolder}). */
public interface ChangeListener {
    void onChange();
}
