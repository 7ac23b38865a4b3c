package unnamed;

/**
 * Read access to the declared settings: the value each {@link SettingKey} is declared with, which
 * callers use as the default of the value the user may have stored.
 */
public interface SettingsStore {

    /** The declared value of the setting. */
    <T> T get(SettingKey<T> key);

    /** The declared value of the setting (same as {@link #get}). */
    <T> T getSetting(SettingKey<T> key);
}
