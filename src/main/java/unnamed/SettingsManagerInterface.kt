package unnamed

import com.ixvano.android.msg.settings.SettingsManager

/**
 * The implementation side of [SettingsManager]: the type that settings managers implement (see
 * [SettingsManagerImpl]). It adds no members, so an implementation declares its own.
 */
interface SettingsManagerInterface : SettingsManager
