package com.ixvano.android.msg.storage

import unnamed.AppStoragePaths

/**
 * Where the app keeps its files. [getInstance] returns the one implementation,
 * [AppStoragePaths], which callers cast to for the paths.
 */
interface StorageManager {

    companion object {
        private val instance: AppStoragePaths by lazy { AppStoragePaths() }

        @JvmStatic
        fun getInstance(): StorageManager = instance
    }
}
