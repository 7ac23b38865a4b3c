package com.ixvano.android.msg.chats.revoke

import com.dortatra.wcl.URI
import unnamed.RevokeManagerImpl

/** Revokes sent messages, and keeps the revokes not finished yet. */
interface RevokeManager {

    /** Drops the revokes not finished yet of the messages of the conversation of [uri]. */
    fun cancelPendingRevokes(uri: URI)

    companion object {
        @JvmStatic
        fun getInstance(): RevokeManager = RevokeManagerImpl.instance
    }
}
