package unnamed

/**
 * A module of the app (provisioning, chats, locale, privacy...) that [SettingsFactory.verifyModule]
 * checks before the module's manager is built.
 */
interface FeatureModule
