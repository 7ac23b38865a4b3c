// Stand-in for the COMLib SDK (not served by any registry): one call, as the history keeps it.
package com.dortatra.wcl;

/** A snapshot of a call: who, which way, over what, and where it stands. */
public class Call {

    public enum State {
        STATE_UNKNOWN,
        STATE_NULL,
        STATE_CALLING,
        STATE_RINGING,
        STATE_CONNECTING,
        STATE_CONNECTED,
        STATE_DISCONNECTED
    }

    /** The state of one medium (audio or video) of the call. */
    public enum MediaStatus {
        MEDIASTATUS_NONE,
        MEDIASTATUS_ACTIVE,
        MEDIASTATUS_LOCAL_HOLD,
        MEDIASTATUS_REMOTE_HOLD,
        MEDIASTATUS_ERROR
    }

    /** The technology that carries the call. */
    public enum Tech {
        TECH_VOIP,
        TECH_CS
    }

    private final int id;
    private final URI peer;
    private final boolean incoming;
    private final Tech tech;
    private final State state;
    private final MediaStatus audioStatus;
    private final MediaStatus videoStatus;
    private final boolean missed;
    private final boolean displayed;

    public Call(int id, URI peer, boolean incoming, Tech tech, State state, MediaStatus audioStatus,
            MediaStatus videoStatus, boolean missed, boolean displayed) {
        this.id = id;
        this.peer = peer;
        this.incoming = incoming;
        this.tech = tech;
        this.state = state;
        this.audioStatus = audioStatus;
        this.videoStatus = videoStatus;
        this.missed = missed;
        this.displayed = displayed;
    }

    public int getId() {
        return id;
    }

    public URI getPeer() {
        return peer;
    }

    public boolean getIncoming() {
        return incoming;
    }

    public Tech getTech() {
        return tech;
    }

    public State getState() {
        return state;
    }

    public MediaStatus getAudioStatus() {
        return audioStatus;
    }

    public MediaStatus getVideoStatus() {
        return videoStatus;
    }

    public boolean getMissed() {
        return missed;
    }

    public boolean getDisplayed() {
        return displayed;
    }

    @Override
    public String toString() {
        return "Call{id=" + id + ", peer=" + peer + ", incoming=" + incoming + ", tech=" + tech + ", state=" + state
                + ", audio=" + audioStatus + ", video=" + videoStatus + ", missed=" + missed + "}";
    }
}
