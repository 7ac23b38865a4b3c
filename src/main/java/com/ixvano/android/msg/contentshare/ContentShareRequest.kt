package com.ixvano.android.msg.contentshare

import com.dortatra.wcl.URI
import unnamed.ContentShare

/**
 * Filter for the content shares of a call, used by [ContentShareManagerImpl.query] and
 * [ContentShareManagerImpl.stopShares]. Unset fields match every share.
 */
class ContentShareRequest {
    /**
     * Transfer ids of the shares. A query returns only these shares; stopShares keeps these
     * shares running and stops the others.
     */
    var ids: MutableList<Int> = ArrayList()

    /** Same list as [ids], under the name some callers set it with. */
    var id: MutableList<Int>
        get() = ids
        set(value) {
            ids = value
        }

    /** Peer of the shares, or null for every peer. */
    var uri: URI? = null

    /** Kind of the shares, or null for both kinds. */
    var type: ContentShare.ContentShareType? = null

    /** [MODE_ALL] for shares in both directions, [MODE_OUTGOING] for this user's own shares. */
    var mode: Int = MODE_ALL

    override fun toString(): String = "ContentShareRequest [ids=$ids, uri=$uri, type=$type, mode=$mode]"

    companion object {
        /** Shares in both directions. */
        const val MODE_ALL = 0

        /** Only the shares this user sends. */
        const val MODE_OUTGOING = 1
    }
}
