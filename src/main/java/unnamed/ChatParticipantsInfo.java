/*
 * Plain holder for participant data mapped from the JSON keys "tokenstatus", "by" and
 * "participants". Each getter returns its field as stored, so any of them may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

public class ChatParticipantsInfo {
    @JsonField("tokenstatus")
    private String tokenStatus;

    @JsonField("by")
    private String by;

    @JsonField("participants")
    private List<String> participants;

    @Nullable
    public final String getTokenStatus() {
        return this.tokenStatus;
    }

    @Nullable
    public final String getBy() {
        return this.by;
    }

    @Nullable
    public final List<String> getParticipants() {
        return this.participants;
    }
}
