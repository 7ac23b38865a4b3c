package com.ixvano.android.msg.themes

import unnamed.ThemesManagerImpl

/**
 * The app's themes: which one is used, and who follows its changes. [getInstance] returns the one
 * implementation, [ThemesManagerImpl], which callers cast to.
 */
interface ThemesManager {
    companion object {
        @JvmStatic
        fun getInstance(): ThemesManager = ThemesManagerImpl.instance
    }
}
