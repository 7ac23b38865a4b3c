// Stand-in for the COMLib SDK (not served by any registry): the voice and video calls of an account.
package com.dortatra.wcl.api;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's calls, kept in memory; they carry no media. A placed call is calling until the
 * network says the peer's phone rings, the peer answers or the call ends; an incoming call rings
 * until it is answered or ends. Each call is a history entry (type 8) that follows its state; an
 * incoming call that ended unanswered without being rejected is missed (and unread). A connected
 * voice call becomes a video call once one side asks and the other accepts. Every change after
 * the call was placed or came in is reported to the subscribers, on the calling thread. The
 * {@code inject...} methods stand for the network.
 */
public class CallAPI {

    /** Told of each change of a call: it came in, rang, was answered, held, or ended. */
    public interface EventCallStateChangedCallback {
        void onEventCallStateChanged(Call call);
    }

    /** The history entry type of calls. */
    static final int TYPE_CALL = 8;

    private static final String CALL_STATE = "call.state";

    private final COMLib comLib;
    private final Map<Integer, Call> calls = new LinkedHashMap<>();
    private final Set<Integer> muted = ConcurrentHashMap.newKeySet();
    /** The video upgrade asked in each call: 1 we asked the peer, 2 the peer asks us. */
    private final Map<Integer, Integer> upgrades = new ConcurrentHashMap<>();
    private final Map<Integer, String> lines = new ConcurrentHashMap<>();

    public CallAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    public EventSubscription subscribeEventCallStateChanged(EventCallStateChangedCallback callback) {
        return comLib.subscribe(CALL_STATE, callback);
    }

    /** Places a call to the peer (video when the type asks for it); null when the peer is not valid. */
    public Call startCall(URI peer, CallDefinitions.CallType type, Call.Tech tech) {
        return startCall(peer, type, tech, null);
    }

    /** Places a call as above from the line (phone account) named, or the default one when null or empty. */
    public Call startCall(URI peer, CallDefinitions.CallType type, Call.Tech tech, String line) {
        if (peer == null || !peer.isValid()) {
            return null;
        }
        boolean video = type == CallDefinitions.CallType.CALLTYPE_VIDEO || type == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY;
        Call call = add(peer, false, tech, Call.State.STATE_CALLING, video);
        if (line != null && !line.isEmpty()) {
            lines.put(call.getId(), line);
        }
        return call;
    }

    /** The line (phone account) a call in progress was placed from, or null for the default one. */
    public String getLine(int id) {
        return lines.get(id);
    }

    /** Answers a ringing incoming call, as a voice call when asked; false when none rings with that id. */
    public boolean answerCall(int id, CallDefinitions.AnswerCallType answerType) {
        Call call = getCall(id);
        if (call == null || !call.getIncoming() || call.getState() != Call.State.STATE_RINGING) {
            return false;
        }
        boolean voice = answerType == CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE;
        return change(call, Call.State.STATE_CONNECTED, call.getAudioStatus(),
                voice ? Call.MediaStatus.MEDIASTATUS_NONE : call.getVideoStatus(), false) != null;
    }

    /** Puts a connected call on hold, or takes it off; false when there is no connected call with that id. */
    public boolean holdCall(int id, boolean hold) {
        Call call = getCall(id);
        if (call == null || call.getState() != Call.State.STATE_CONNECTED) {
            return false;
        }
        return change(call, call.getState(), hold ? Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD : Call.MediaStatus.MEDIASTATUS_ACTIVE,
                call.getVideoStatus(), false) != null;
    }

    /** Mutes or unmutes our microphone in a call; false when there is no such call. */
    public boolean muteCall(int id, boolean mute) {
        if (getCall(id) == null) {
            return false;
        }
        if (mute) {
            muted.add(id);
        } else {
            muted.remove(id);
        }
        return true;
    }

    /** Whether our microphone is muted in the call. */
    public boolean isMuted(int id) {
        return muted.contains(id);
    }

    /** Asks the peer to turn a connected voice call into a video call; false when that is not such a call. */
    public boolean upgradeToVideo(int id) {
        return askUpgrade(id, 1);
    }

    /** The video upgrade waiting in the call: 0 none, 1 we asked the peer, 2 the peer asks us. */
    public int getVideoUpgradeState(int id) {
        return upgrades.getOrDefault(id, 0);
    }

    /** Accepts the peer's video upgrade: the call gets video; false when the peer asks none. */
    public boolean acceptVideoUpgrade(int id) {
        return answerUpgrade(id, 2, true);
    }

    /** Declines the peer's video upgrade, or withdraws ours; false when none waits. */
    public boolean declineVideoUpgrade(int id) {
        return answerUpgrade(id, getVideoUpgradeState(id), false);
    }

    /** The network's part: the peer asks to turn a connected voice call into a video call. */
    public boolean injectVideoUpgradeRequest(int id) {
        return askUpgrade(id, 2);
    }

    /** The network's part: the peer accepts or declines the video upgrade we asked. */
    public boolean injectVideoUpgradeAnswer(int id, boolean accepted) {
        return answerUpgrade(id, 1, accepted);
    }

    private boolean askUpgrade(int id, int side) {
        Call call = getCall(id);
        if (call == null || call.getState() != Call.State.STATE_CONNECTED
                || call.getVideoStatus() != Call.MediaStatus.MEDIASTATUS_NONE || upgrades.putIfAbsent(id, side) != null) {
            return false;
        }
        report(call);
        return true;
    }

    private boolean answerUpgrade(int id, int side, boolean accepted) {
        Call call = getCall(id);
        if (call == null || side == 0 || !upgrades.remove(id, side)) {
            return false;
        }
        change(call, call.getState(), call.getAudioStatus(),
                accepted ? Call.MediaStatus.MEDIASTATUS_ACTIVE : call.getVideoStatus(), false);
        return true;
    }

    /** Ends (or rejects, when it rings) a call; false when there is no call with that id. */
    public boolean terminateCall(int id) {
        return end(id, false);
    }

    /** The calls in progress, in the order they were placed or came in. */
    public List<Call> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls.values());
        }
    }

    /** The call in progress with that id, or null. */
    public Call getCall(int id) {
        synchronized (calls) {
            return calls.get(id);
        }
    }

    /** The network's part: a call from the peer comes in and rings. */
    public Call injectIncomingCall(URI peer, boolean video) {
        Call call = add(peer, true, Call.Tech.TECH_VOIP, Call.State.STATE_RINGING, video);
        report(call);
        return call;
    }

    /** The network's part: the peer's phone rings for a call we placed. */
    public boolean injectCallRinging(int id) {
        Call call = getCall(id);
        return call != null && !call.getIncoming() && call.getState() == Call.State.STATE_CALLING
                && change(call, Call.State.STATE_RINGING, call.getAudioStatus(), call.getVideoStatus(), false) != null;
    }

    /** The network's part: the peer answers a call we placed. */
    public boolean injectCallAnswered(int id) {
        Call call = getCall(id);
        return call != null && !call.getIncoming() && call.getState() != Call.State.STATE_CONNECTED
                && change(call, Call.State.STATE_CONNECTED, call.getAudioStatus(), call.getVideoStatus(), false) != null;
    }

    /** The network's part: the peer hangs up, or gives up calling us (a missed call). */
    public boolean injectCallEnded(int id) {
        return end(id, true);
    }

    private Call add(URI peer, boolean incoming, Call.Tech tech, Call.State state, boolean video) {
        HistoryAPI history = comLib.core().apis().history();
        int id = history.nextId(TYPE_CALL);
        Call call = new Call(id, peer, incoming, tech, state, Call.MediaStatus.MEDIASTATUS_ACTIVE,
                video ? Call.MediaStatus.MEDIASTATUS_ACTIVE : Call.MediaStatus.MEDIASTATUS_NONE, false, true);
        synchronized (calls) {
            calls.put(id, call);
        }
        history.add(TYPE_CALL, id, peer, false, new Date(), call);
        return call;
    }

    private boolean end(int id, boolean byPeer) {
        Call call = getCall(id);
        if (call == null) {
            return false;
        }
        boolean missed = byPeer && call.getIncoming() && call.getState() == Call.State.STATE_RINGING;
        change(call, Call.State.STATE_DISCONNECTED, call.getAudioStatus(), call.getVideoStatus(), missed);
        return true;
    }

    private Call change(Call call, Call.State state, Call.MediaStatus audio, Call.MediaStatus video, boolean missed) {
        Call changed = new Call(call.getId(), call.getPeer(), call.getIncoming(), call.getTech(), state, audio, video,
                missed, !missed);
        synchronized (calls) {
            if (state == Call.State.STATE_DISCONNECTED) {
                calls.remove(call.getId());
                muted.remove(call.getId());
                upgrades.remove(call.getId());
                lines.remove(call.getId());
            } else {
                calls.put(call.getId(), changed);
            }
        }
        comLib.core().apis().history().update(TYPE_CALL, call.getId(), changed);
        report(changed);
        return changed;
    }

    private void report(Call call) {
        for (Object callback : comLib.subscribers(CALL_STATE)) {
            ((EventCallStateChangedCallback) callback).onEventCallStateChanged(call);
        }
    }
}
