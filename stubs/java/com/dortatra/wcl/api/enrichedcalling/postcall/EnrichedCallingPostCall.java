// Stand-in for the COMLib SDK (not served by any registry): the note left after a call.
package com.dortatra.wcl.api.enrichedcalling.postcall;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;

import java.util.Date;

/** A post-call note: a text reason, or a voice note (by file id), sent or received after a call. */
public class EnrichedCallingPostCall extends EnrichedCallingModuleData {

    public enum State {
        STATE_SENDING,
        STATE_SENT,
        STATE_RECEIVED,
        STATE_FAILED
    }

    private final boolean incoming;
    private final State state;
    private final int stateReason;
    private final String reason;
    private final int voiceNoteFileId;
    private final Date historyTimestamp;

    /** voiceNoteFileId is 0 when the note is text only; stateReason is 0 when there is nothing to tell. */
    public EnrichedCallingPostCall(int id, URI peer, boolean incoming, State state, int stateReason, String reason,
            int voiceNoteFileId, Date historyTimestamp) {
        super(id, peer);
        this.incoming = incoming;
        this.state = state;
        this.stateReason = stateReason;
        this.reason = reason;
        this.voiceNoteFileId = voiceNoteFileId;
        this.historyTimestamp = historyTimestamp;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public State getState() {
        return state;
    }

    public int getStateReason() {
        return stateReason;
    }

    public String getReason() {
        return reason;
    }

    public int getVoiceNoteFileId() {
        return voiceNoteFileId;
    }

    public Date getHistoryTimestamp() {
        return historyTimestamp;
    }

    @Override
    public String toString() {
        return "EnrichedCallingPostCall{id=" + getId() + ", peer=" + getPeer() + ", incoming=" + incoming
                + ", state=" + state + ", stateReason=" + stateReason + ", reason=" + reason
                + ", voiceNoteFileId=" + voiceNoteFileId + ", historyTimestamp=" + historyTimestamp + "}";
    }
}
