package com.ixvano.android.msg.settings

import unnamed.SettingsManagerImpl

/**
 * The app's settings. Each setting is named by a [unnamed.SettingKey]: its declared default comes
 * with the key, and the value the user chose is kept in the application's preferences
 * ([unnamed.PreferenceStore]). [getInstance] returns the one implementation,
 * [SettingsManagerImpl], which callers cast to for the full interface.
 */
interface SettingsManager : unnamed.SettingsProvider {

    companion object {
        @JvmStatic
        fun getInstance(): SettingsManager = SettingsManagerImpl.instance
    }
}
