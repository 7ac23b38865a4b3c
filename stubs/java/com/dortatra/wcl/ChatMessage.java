// Stand-in for the COMLib SDK (not served by any registry): a one-to-one chat message (RCS chat, SMS or MMS text).
package com.dortatra.wcl;

import java.util.Date;

/** A stored chat message; the engine replaces it with a new one when its state changes. */
public class ChatMessage {
    /** Delivery states of a message. */
    public enum State {
        STATE_DELIVERED,
        STATE_DISPLAYED,
        STATE_FAILED
    }

    /** Whether an outgoing message waited too long for its delivery report. */
    public enum TimeoutState {
        /** No warning is (or is any longer) raised for the message. */
        TIMEOUT_STATE_IGNORE,
        TIMEOUT_STATE_TIMEOUT
    }

    /** A message as a restore reads it from a backup, before it is stored. */
    public static class Builder {
    }

    private final int id;
    private final URI peer;
    private final String content;
    private final MediaType contenttype;
    private final boolean incoming;
    private final boolean displayed;
    private final State state;
    private final TimeoutState timeoutState;
    private final int tech;
    private final Date timestamp;

    /**
     * @param id       the id of the message's history entry (type 1)
     * @param peer     the conversation: the other party, or the group chat
     * @param tech     the technology it went over: 1 RCS chat, 2 SMS, 3 MMS
     */
    public ChatMessage(int id, URI peer, String content, MediaType contenttype, boolean incoming, boolean displayed,
            State state, TimeoutState timeoutState, int tech, Date timestamp) {
        this.id = id;
        this.peer = peer;
        this.content = content;
        this.contenttype = contenttype;
        this.incoming = incoming;
        this.displayed = displayed;
        this.state = state;
        this.timeoutState = timeoutState;
        this.tech = tech;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public URI getPeer() {
        return peer;
    }

    public String getContent() {
        return content;
    }

    public MediaType getContenttype() {
        return contenttype;
    }

    public boolean getIncoming() {
        return incoming;
    }

    public boolean getDisplayed() {
        return displayed;
    }

    public State getState() {
        return state;
    }

    public TimeoutState getTimeoutState() {
        return timeoutState;
    }

    public int getTech() {
        return tech;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /** A one-line description for logs. */
    public String describeMessage() {
        return getClass().getSimpleName() + "{id=" + id + ", peer=" + peer + ", incoming=" + incoming + ", state="
                + state + ", timeout=" + timeoutState + ", displayed=" + displayed + ", tech=" + tech + ", type="
                + contenttype + ", length=" + (content == null ? 0 : content.length()) + "}";
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((ChatMessage) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return describeMessage();
    }
}
