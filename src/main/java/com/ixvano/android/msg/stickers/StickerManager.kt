package com.ixvano.android.msg.stickers

import unnamed.AppStickerManager
import unnamed.StickerManagerImpl

/** Hands out the app's sticker manager. */
object StickerManager {

    private val instance: AppStickerManager by lazy { AppStickerManager() }

    @JvmStatic
    fun getInstance(): StickerManagerImpl = instance
}
