package unnamed;

/**
 * Root of the items shown on settings screens.
 */
public abstract class SettingsItemBase {
}
