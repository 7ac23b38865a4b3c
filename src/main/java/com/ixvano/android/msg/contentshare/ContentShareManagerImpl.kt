package com.ixvano.android.msg.contentshare

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI
import unnamed.CallMatcher
import unnamed.ContentShare
import unnamed.ImageContentShare
import unnamed.AppLog
import unnamed.VideoContentShare
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's [ContentShareManager]: holds the image and video shares of each peer, filters them by
 * [ContentShareRequest], tells the subscribed listeners when one changes, and remembers per peer
 * the speaker state from before a video share ([speakerStates]) and the image progress
 * subscribers ([progressSubscribers]). The engine's video share events are fed in through
 * [onContentShareUpdated] (own video shares are started, accepted and ended through the engine),
 * image share events through [onContentShareUpdated] and [onImageShareProgress].
 */
class ContentShareManagerImpl : ContentShareManager() {

    /** Current shares, in the order they arrived. */
    private val shares = CopyOnWriteArrayList<ContentShare<*>>()

    /** Transfer ids of the incoming shares this user accepted. */
    private val acceptedIds: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** Peers this user asked to send own video to. */
    private val requestedVideoShares: MutableSet<URI> = ConcurrentHashMap.newKeySet()

    /** Share listeners, per peer. */
    private val listeners = ConcurrentHashMap<URI, CopyOnWriteArrayList<ContentShareListener>>()

    /** Image share progress listeners, per peer; the screens add and remove themselves. */
    val progressSubscribers: MutableMap<URI, MutableList<ImageShareProgressListener>> = ConcurrentHashMap()

    /** Speaker state of each peer's call from before its video share started. */
    val speakerStates: MutableMap<URI, CallMatcher.SpeakerState> = ConcurrentHashMap()

    init {
        videoShares().subscribeEventVideoShareStateChanged { share, _ -> onContentShareUpdated(VideoContentShare(share)) }
    }

    private fun videoShares() = COMLibApp.comLibInstance().apis().videoShare()

    override fun query(request: ContentShareRequest): ArrayList<ContentShare<*>> {
        val result = ArrayList<ContentShare<*>>()
        for (share in shares) {
            if (matches(share, request) && (request.ids.isEmpty() || request.ids.contains(share.transferId))) {
                result.add(share)
            }
        }
        AppLog.debug(TAG, "query", "$request found ${result.size}")
        return result
    }

    /** Same as [query]. */
    fun getContentShares(request: ContentShareRequest): ArrayList<ContentShare<*>> = query(request)

    /** Same as [query]. */
    fun getRequestedShares(request: ContentShareRequest): ArrayList<ContentShare<*>> = query(request)

    override fun subscribe(uri: URI, listener: ContentShareListener) {
        val list = listeners.getOrPut(uri) { CopyOnWriteArrayList() }
        if (list.contains(listener)) {
            AppLog.warn(TAG, "subscribe", "Discarded a duplicate subscriber")
        } else {
            list.add(listener)
        }
    }

    /** Same as [subscribe]. */
    fun addListener(uri: URI, listener: ContentShareListener) = subscribe(uri, listener)

    override fun unsubscribe(listener: ContentShareListener) {
        val iterator = listeners.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            entry.value.remove(listener)
            if (entry.value.isEmpty()) {
                iterator.remove()
            }
        }
    }

    /** Same as [unsubscribe]. */
    fun removeListener(listener: ContentShareListener) = unsubscribe(listener)

    override fun accept(share: ContentShare<*>) {
        AppLog.debug(TAG, "accept", "share=$share")
        if (!share.isIncoming || find(share) == null) {
            AppLog.warn(TAG, "accept", "Not an incoming share of the call: $share")
            return
        }
        acceptedIds.add(share.transferId)
        if (share is VideoContentShare) {
            // The engine reports the share connected, which the listeners are told.
            videoShares().acceptVideoShare(share.transferId)
            return
        }
        notifyChanged(share)
    }

    /** True when this user accepted the incoming [share]. */
    fun isAccepted(share: ContentShare<*>): Boolean = acceptedIds.contains(share.transferId)

    override fun reject(share: ContentShare<*>) {
        AppLog.debug(TAG, "reject", "share=$share")
        terminate(share, null)
    }

    override fun startVideoShare(uri: URI) {
        AppLog.debug(TAG, "startVideoShare", "uri=$uri")
        requestedVideoShares.add(uri)
        notifyRefresh(uri)
        videoShares().startVideoShare(uri)
    }

    /** True when own video was asked to be shared with [uri] and the share has not come up yet. */
    fun isVideoShareRequested(uri: URI): Boolean = requestedVideoShares.contains(uri)

    /** Shares the content with [uri] once the shares in the way are stopped (own video). */
    fun shareContent(uri: URI) = startVideoShare(uri)

    override fun stopShares(request: ContentShareRequest, callback: Callback?): Boolean {
        val toStop = shares.filter { matches(it, request) && !request.ids.contains(it.transferId) }
        AppLog.debug(TAG, "stopShares", "$request stopping ${toStop.size}")
        if (toStop.isEmpty()) {
            return false
        }
        val adapter = ShareCallbackAdapter(callback, toStop.size)
        for (share in toStop) {
            terminate(share, adapter)
        }
        return true
    }

    /** Ends [share] and tells [callback] once it is over. */
    fun terminate(share: ContentShare<*>, callback: ShareCallbackAdapter?) {
        if (share is VideoContentShare) {
            videoShares().terminateVideoShare(share.transferId)
        }
        remove(share)
        callback?.onShareTerminated(share)
    }

    /**
     * Takes a new or changed share from the SDK: stores it (a finished share is dropped) and tells
     * the peer's listeners.
     */
    fun onContentShareUpdated(share: ContentShare<*>) {
        if (isOver(share)) {
            val known = find(share) != null
            shares.remove(share)
            acceptedIds.remove(share.transferId)
            notifyChanged(share)
            if (known) {
                notifyEnded(share)
            }
            return
        }
        val index = shares.indexOf(share)
        if (index >= 0) {
            shares[index] = share
        } else {
            shares.add(share)
        }
        if (!share.isIncoming && share.type == ContentShare.ContentShareType.VIDEO_SHARE) {
            share.peer?.let { requestedVideoShares.remove(it) }
        }
        notifyChanged(share)
    }

    /** Passes the transfer progress of an image share to the peer's progress subscribers. */
    fun onImageShareProgress(share: ImageContentShare, progress: TransferProgress?) {
        val peer = share.peer ?: return
        progressSubscribers[peer]?.forEach { it.onImageShareProgress(share, progress) }
    }

    /** Drops every share, speaker state and request of [uri] (its call ended). */
    fun clear(uri: URI) {
        shares.filter { it.peer == uri }.forEach {
            shares.remove(it)
            acceptedIds.remove(it.transferId)
        }
        requestedVideoShares.remove(uri)
        speakerStates.remove(uri)
        notifyRefresh(uri)
    }

    private fun find(share: ContentShare<*>): ContentShare<*>? = shares.firstOrNull { it == share }

    private fun remove(share: ContentShare<*>) {
        val known = find(share) ?: return
        shares.remove(known)
        acceptedIds.remove(known.transferId)
        notifyEnded(known)
    }

    private fun matches(share: ContentShare<*>, request: ContentShareRequest): Boolean {
        if (request.uri != null && request.uri != share.peer) {
            return false
        }
        if (request.type != null && request.type != share.type) {
            return false
        }
        return request.mode != ContentShareRequest.MODE_OUTGOING || !share.isIncoming
    }

    private fun isOver(share: ContentShare<*>): Boolean = when (share) {
        is ImageContentShare -> when (share.fileTransferInfo?.state) {
            FileTransferInfo.State.FT_STATE_FAILED,
            FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY,
            FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY,
            FileTransferInfo.State.FT_STATE_EXPIRED -> true
            else -> false
        }
        is VideoContentShare -> share.videoShare.state == Call.State.STATE_DISCONNECTED
        else -> false
    }

    private fun listenersOf(uri: URI?): List<ContentShareListener> =
        if (uri == null) emptyList() else listeners[uri] ?: emptyList()

    private fun notifyChanged(share: ContentShare<*>) {
        listenersOf(share.peer).forEach { it.onContentShareChanged(share) }
    }

    private fun notifyEnded(share: ContentShare<*>) {
        for (listener in listenersOf(share.peer)) {
            if (share.type == ContentShare.ContentShareType.IMAGE_SHARE) {
                listener.onImageShareEnded()
            }
            listener.onContentShareRefresh()
        }
    }

    private fun notifyRefresh(uri: URI) {
        listenersOf(uri).forEach { it.onContentShareRefresh() }
    }

    /**
     * Counts down the shares being stopped for one [stopShares] call and tells [callback] when the
     * last one has stopped (through a video state event or an image session end).
     */
    class ShareCallbackAdapter(
        private val callback: Callback?,
        pending: Int
    ) : ShareCallback, ImageShareSessionListener {

        private val pending = AtomicInteger(pending)

        override fun onShareTerminated(share: ContentShare<*>) = countDown()

        override fun onFinished() = countDown()

        private fun countDown() {
            if (pending.decrementAndGet() == 0) {
                callback?.onShared()
            }
        }
    }

    companion object {
        private const val TAG = "ContentShareManager"

        /** The single manager. */
        @JvmStatic
        val instance: ContentShareManagerImpl by lazy { ContentShareManagerImpl() }
    }
}
