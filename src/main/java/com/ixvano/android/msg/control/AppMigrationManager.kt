package com.ixvano.android.msg.control

import unnamed.AppMigrationManagerImpl

/**
 * Migration of the app's data from an older installation (see [AppMigrationManagerImpl]);
 * [getInstance] returns the one implementation.
 */
interface AppMigrationManager {

    companion object {
        @JvmStatic
        fun getInstance(): AppMigrationManager = AppMigrationManagerImpl.instance
    }
}
