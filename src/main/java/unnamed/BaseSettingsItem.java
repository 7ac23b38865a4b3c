/*
 * Abstract type with no members of its own; extends SettingsItemBase.
 */
package unnamed;

public abstract class BaseSettingsItem extends SettingsItemBase {
}
