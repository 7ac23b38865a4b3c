// Stand-in for the COMLib SDK (not served by any registry): a message of a chatbot conversation.
package com.dortatra.wcl;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A chatbot conversation entry (history type 256). What it carries is a separate history entry (a
 * chat message, file transfer or location) that {@link #getContent()} names; rich card media are
 * further entries, by media key.
 */
public class ChatbotMessage {
    private final int id;
    private final URI peer;
    private final URI botUri;
    private final HistoryID content;
    private final Map<String, HistoryID> contentMedia;
    private final boolean displayed;
    private final boolean allowInteractSuggestions;
    private final Date historyTimestamp;

    public ChatbotMessage(int id, URI peer, URI botUri, HistoryID content, Map<String, HistoryID> contentMedia,
            boolean displayed, boolean allowInteractSuggestions, Date historyTimestamp) {
        this.id = id;
        this.peer = peer;
        this.botUri = botUri;
        this.content = content;
        this.contentMedia = contentMedia == null ? new LinkedHashMap<>() : new LinkedHashMap<>(contentMedia);
        this.displayed = displayed;
        this.allowInteractSuggestions = allowInteractSuggestions;
        this.historyTimestamp = historyTimestamp;
    }

    public int getId() {
        return id;
    }

    /** The conversation the message is in. */
    public URI getPeer() {
        return peer;
    }

    /** The chatbot. */
    public URI getBotUri() {
        return botUri;
    }

    /** The id of the entry holding the message's content. */
    public HistoryID getContent() {
        return content;
    }

    /** The type of the entry holding the message's content (0 without one). */
    public int getEntryType() {
        return content == null ? 0 : content.getEntryType();
    }

    /** The entries of the media the message refers to, by media key. */
    public Map<String, HistoryID> getContentMedia() {
        return Collections.unmodifiableMap(contentMedia);
    }

    public boolean getDisplayed() {
        return displayed;
    }

    /** Whether the suggestions of the message can still be used. */
    public boolean getAllowInteractSuggestions() {
        return allowInteractSuggestions;
    }

    public Date getHistoryTimestamp() {
        return historyTimestamp;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChatbotMessage && ((ChatbotMessage) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "ChatbotMessage{id=" + id + ", peer=" + peer + ", bot=" + botUri + ", content=" + content
                + ", media=" + contentMedia.keySet() + ", displayed=" + displayed + "}";
    }
}
