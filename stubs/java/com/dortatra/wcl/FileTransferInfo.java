// Stand-in for the COMLib SDK (not served by any registry): a file transfer (RCS file transfer, MMS part) and its state.
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** A stored file transfer; the engine replaces it with a new one when its state changes. */
public class FileTransferInfo {
    public enum State {
        FT_STATE_PENDING_ACCEPT,
        FT_STATE_CONNECTING,
        FT_STATE_SENDING,
        FT_STATE_PENDING_RESUME,
        FT_STATE_TRANSFERRED,
        FT_STATE_FAILED,
        FT_STATE_CANCELLED_LOCALLY,
        FT_STATE_CANCELLED_REMOTELY,
        FT_STATE_EXPIRED
    }

    /** The technology a transfer goes over. */
    public enum Tech {
        FT_TECH_NONE,
        FT_TECH_HTTP,
        FT_TECH_XMS
    }

    /** How far a transfer got to one participant. */
    public static class ParticipantState {
        private final State state;
        private final int stateReason;

        public ParticipantState(State state, int stateReason) {
            this.state = state;
            this.stateReason = stateReason;
        }

        public State getState() {
            return state;
        }

        /** Why the state was reached, 0 for no particular reason. */
        public int getStateReason() {
            return stateReason;
        }

        @Override
        public String toString() {
            return "ParticipantState{" + state + ", reason=" + stateReason + "}";
        }
    }

    private final int id;
    private final URI peer;
    private final URI from;
    private final boolean incoming;
    private final boolean displayed;
    private final State state;
    private final Tech tech;
    private final MediaType fileType;
    private final String fileName;
    private final long fileSize;
    private final FileStorePath filePath;
    private final FileStorePath thumbnailPath;
    private final Date timestamp;
    private final Map<URI, ParticipantState> participantsStates;

    /**
     * @param id       the id of the transfer's history entry
     * @param peer     the conversation: the other party, the group chat or the broadcast list
     * @param from     the sender in a group chat, otherwise the peer for incoming transfers and null for
     *                 outgoing ones
     * @param filePath where the file is (or will be) stored, empty before it is received
     */
    public FileTransferInfo(int id, URI peer, URI from, boolean incoming, boolean displayed, State state, Tech tech,
            MediaType fileType, String fileName, long fileSize, FileStorePath filePath, FileStorePath thumbnailPath,
            Date timestamp, Map<URI, ParticipantState> participantsStates) {
        this.id = id;
        this.peer = peer;
        this.from = from;
        this.incoming = incoming;
        this.displayed = displayed;
        this.state = state;
        this.tech = tech;
        this.fileType = fileType;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath == null ? new FileStorePath("") : filePath;
        this.thumbnailPath = thumbnailPath == null ? new FileStorePath("") : thumbnailPath;
        this.timestamp = timestamp;
        this.participantsStates = participantsStates == null ? new LinkedHashMap<>()
                : new LinkedHashMap<>(participantsStates);
    }

    /** A transfer of nothing yet, for subclasses the app fills in (a location to send). */
    protected FileTransferInfo() {
        this(0, null, null, false, false, null, Tech.FT_TECH_NONE, null, "", 0, null, null, null, null);
    }

    /** A copy of the transfer part of another transfer. */
    protected FileTransferInfo(FileTransferInfo other) {
        this(other.id, other.peer, other.from, other.incoming, other.displayed, other.state, other.tech,
                other.fileType, other.fileName, other.fileSize, other.filePath, other.thumbnailPath,
                other.timestamp, other.participantsStates);
    }

    public int getId() {
        return id;
    }

    public URI getPeer() {
        return peer;
    }

    public URI getFrom() {
        return from;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public State getState() {
        return state;
    }

    public Tech getTech() {
        return tech;
    }

    public MediaType getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public FileStorePath getFilePath() {
        return filePath;
    }

    public FileStorePath getThumbnailPath() {
        return thumbnailPath;
    }

    /** When the transfer was sent or received. */
    public Date getTimestamp() {
        return timestamp;
    }

    /** When the transfer entered the history: the same time as {@link #getTimestamp()}. */
    public Date getHistoryTimestamp() {
        return timestamp;
    }

    public Map<URI, ParticipantState> getParticipantsStates() {
        return Collections.unmodifiableMap(participantsStates);
    }

    /** A one-line description for logs. */
    public String describeFileTransfer() {
        return getClass().getSimpleName() + "{id=" + id + ", peer=" + peer + ", from=" + from + ", incoming="
                + incoming + ", state=" + state + ", tech=" + tech + ", type=" + fileType + ", name=" + fileName
                + ", size=" + fileSize + ", path=" + filePath.getPath() + ", displayed=" + displayed + "}";
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((FileTransferInfo) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return describeFileTransfer();
    }
}
