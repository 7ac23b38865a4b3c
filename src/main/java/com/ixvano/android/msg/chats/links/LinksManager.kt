package com.ixvano.android.msg.chats.links

import unnamed.DefaultLinksManager

/** Keeps the links between the network contacts and the address book contacts. */
interface LinksManager {

    /** The links that are still to be resolved. */
    fun getMissingLinks(): Set<Any>

    companion object {
        private val defaultManager: LinksManager by lazy { DefaultLinksManager() }

        @JvmStatic
        fun getInstance(): LinksManager = defaultManager
    }
}
