package unnamed;

/**
 * The settings the app keeps under string keys (the contacts source, for instance), read and
 * written through {@link PreferenceStore}: {@code getInstance(true)} is the store of the signed-in
 * user, {@code getInstance(false)} the store of the app.
 */
public final class DatabaseSettings {

    private final PreferenceStore store;

    private DatabaseSettings(PreferenceStore store) {
        this.store = store;
    }

    /** The settings of the user ({@code user} true) or of the app. */
    public static DatabaseSettings getInstance(boolean user) {
        return new DatabaseSettings(PreferenceStore.getInstance(user));
    }

    /** Stores {@code value} under {@code key}. */
    public void setIntegerDBValue(String key, int value) {
        store.putInt(key, value);
    }
}
