package unnamed;

/**
 * The app's settings as handed out by {@link com.ixvano.android.msg.settings.SettingsManager#getInstance()};
 * callers cast it to {@link SettingsProviderImpl} to read declared values.
 */
public interface SettingsProvider {
}
