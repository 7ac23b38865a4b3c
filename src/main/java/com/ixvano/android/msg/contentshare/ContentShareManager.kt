package com.ixvano.android.msg.contentshare

import com.dortatra.wcl.URI
import unnamed.ContentShare
import unnamed.ImageContentShare

/**
 * Keeps the images and videos shared with the peer during a call and tells the screens about
 * them. [getInstance] gives the app's single manager, a [ContentShareManagerImpl].
 */
abstract class ContentShareManager {

    /** Shares of the peer matching [request]. */
    abstract fun query(request: ContentShareRequest): ArrayList<ContentShare<*>>

    /** Starts following the shares of [uri] for [listener]. */
    abstract fun subscribe(uri: URI, listener: ContentShareListener)

    /** Stops telling [listener] about shares. */
    abstract fun unsubscribe(listener: ContentShareListener)

    /** Accepts an incoming share. */
    abstract fun accept(share: ContentShare<*>)

    /** Rejects an incoming share. */
    abstract fun reject(share: ContentShare<*>)

    /** Starts sharing this user's video with [uri]. */
    abstract fun startVideoShare(uri: URI)

    /**
     * Stops the shares matching [request] except those named in its ids. Returns false when there
     * was none to stop; otherwise [callback] is told once all of them stopped.
     */
    abstract fun stopShares(request: ContentShareRequest, callback: Callback?): Boolean

    /**
     * Told when the shares of a followed peer change. Listeners override the name they use;
     * [onContentShareChanged] forwards to the other names.
     */
    interface ContentShareListener {
        /** A share was added or changed state. */
        fun onContentShareChanged(cs: ContentShare<*>) {
            onContentShareStateChanged(cs)
            onContentShared(cs)
            onCallEnded(cs)
        }

        /** Same event as [onContentShareChanged]. */
        fun onContentShareStateChanged(cs: ContentShare<*>) {}

        /** Same event as [onContentShareChanged]. */
        fun onContentShared(cs: ContentShare<*>) {}

        /** Same event as [onContentShareChanged]. */
        fun onCallEnded(cs: ContentShare<*>) {}

        /** The shares of the peer must be reloaded (one ended or the list was cleared). */
        fun onContentShareRefresh() {}

        /** An image share of the peer ended. */
        fun onImageShareEnded() {}
    }

    /** Told about the transfer progress of image shares. */
    interface ImageShareProgressListener {
        fun onImageShareProgress(cs: ImageContentShare, progress: TransferProgress?)
    }

    /** Told each time one of the shares being stopped has stopped. */
    interface ShareCallback {
        fun onShareTerminated(share: ContentShare<*>)
    }

    /** Told once all the shares being stopped have stopped. */
    interface Callback {
        fun onShared()
    }

    /** Bytes [transferred] of [total] of an image share. */
    class TransferProgress(@JvmField val transferred: Long, @JvmField val total: Long) {
        override fun toString(): String = "TransferProgress [transferred=$transferred, total=$total]"
    }

    companion object {
        /** The app's content share manager. */
        @JvmStatic
        fun getInstance(): ContentShareManager = ContentShareManagerImpl.instance
    }
}
