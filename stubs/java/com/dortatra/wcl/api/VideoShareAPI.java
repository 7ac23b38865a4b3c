// Stand-in for the COMLib SDK (not served by any registry): the video share API of an account.
package com.dortatra.wcl.api;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.jni.LocalStringRef;

import java.util.HashMap;
import java.util.Map;

/**
 * The video shares of the account's calls, kept in memory; they carry no media. Each share is a
 * video call of its own (a {@link VideoShare} over a {@link Call}): ours calls the peer until the
 * peer accepts it, the peer's rings until we accept it; either side ends it. Every change is
 * reported to the subscribers, on the calling thread. The {@code inject...} methods stand for the
 * network.
 */
public class VideoShareAPI {

    /** Told when a video share changes state; callId names the call the share belongs to. */
    public interface EventVideoShareStateChangedCallback {
        void onVideoShareStateChanged(VideoShare videoShare, LocalStringRef callId);
    }

    private static final String STATE = "videoshare.state";

    /** Share ids are apart from the ids of calls. */
    private static final int FIRST_ID = 1_000_000;

    private final COMLib comLib;
    private final Map<Integer, Call> shares = new HashMap<>();
    private int lastId = FIRST_ID;

    public VideoShareAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    public EventSubscription subscribeEventVideoShareStateChanged(EventVideoShareStateChangedCallback callback) {
        return comLib.subscribe(STATE, callback);
    }

    /** Shares our camera with the peer (of a call); it waits for the peer to accept. */
    public VideoShare startVideoShare(URI peer) {
        return add(peer, false, Call.State.STATE_CALLING);
    }

    /** Accepts the peer's video share that waits; false when none waits with that id. */
    public boolean acceptVideoShare(int id) {
        Call share = get(id);
        return share != null && share.getIncoming() && share.getState() == Call.State.STATE_RINGING
                && change(share, Call.State.STATE_CONNECTED);
    }

    /** Ends (or declines) a video share; false when there is none with that id. */
    public boolean terminateVideoShare(int id) {
        Call share = get(id);
        return share != null && change(share, Call.State.STATE_DISCONNECTED);
    }

    /** The network's part: the peer shares its camera with us; it waits for us to accept. */
    public VideoShare injectIncomingVideoShare(URI peer) {
        return add(peer, true, Call.State.STATE_RINGING);
    }

    /** The network's part: the peer accepts the video share we started. */
    public boolean injectVideoShareAccepted(int id) {
        Call share = get(id);
        return share != null && !share.getIncoming() && share.getState() == Call.State.STATE_CALLING
                && change(share, Call.State.STATE_CONNECTED);
    }

    /** The network's part: the peer ends a video share (or declines ours). */
    public boolean injectVideoShareEnded(int id) {
        return terminateVideoShare(id);
    }

    private Call get(int id) {
        synchronized (shares) {
            return shares.get(id);
        }
    }

    private VideoShare add(URI peer, boolean incoming, Call.State state) {
        Call share;
        synchronized (shares) {
            share = new Call(++lastId, peer, incoming, Call.Tech.TECH_VOIP, state, Call.MediaStatus.MEDIASTATUS_NONE,
                    Call.MediaStatus.MEDIASTATUS_ACTIVE, false, true);
            shares.put(share.getId(), share);
        }
        return report(share);
    }

    private boolean change(Call share, Call.State state) {
        Call changed = new Call(share.getId(), share.getPeer(), share.getIncoming(), share.getTech(), state,
                share.getAudioStatus(), share.getVideoStatus(), false, true);
        synchronized (shares) {
            if (state == Call.State.STATE_DISCONNECTED) {
                shares.remove(share.getId());
            } else {
                shares.put(share.getId(), changed);
            }
        }
        report(changed);
        return true;
    }

    private VideoShare report(Call share) {
        VideoShare videoShare = new VideoShare(share);
        for (Object callback : comLib.subscribers(STATE)) {
            ((EventVideoShareStateChangedCallback) callback).onVideoShareStateChanged(videoShare,
                    new LocalStringRef(String.valueOf(share.getId())));
        }
        return videoShare;
    }
}
