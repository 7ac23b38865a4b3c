package unnamed;

/**
 * The full read access of the settings provider ({@link SettingsManagerImpl}): the declared value
 * of each {@link SettingKey} (see {@link SettingsStore}).
 */
public interface SettingsProviderImpl extends SettingsProvider, SettingsStore {
}
