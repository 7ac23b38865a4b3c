package com.ixvano.android.msg.appstate

import unnamed.AppState

/**
 * Follows the state of the app as the user sees it (in the foreground or in the background).
 * [getInstance] returns the one implementation, [AppState], which callers cast to.
 */
interface AppStateManager {

    /** No screen of the app is visible. */
    val inBackground: Boolean

    companion object {
        @JvmStatic
        fun getInstance(): AppStateManager = AppState.instance
    }
}
