package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A chatbot suggestion the user may tap: a reply (its text and postback data) or an action (an
 * url to open, a number to dial...), as a chatbot describes it.
 */
public class SuggestedReply implements Parcelable {

    /** A plain reply: tapping it sends its text and postback data to the chatbot. */
    public static final int TYPE_REPLY = 0;
    /** An action whose {@link #getActionData()} is an url to open. */
    public static final int TYPE_OPEN_URL = 1;
    /** An action whose {@link #getActionData()} is a phone number to dial. */
    public static final int TYPE_DIAL = 2;

    private final int type;
    @Nullable
    private final String displayText;
    @Nullable
    private final String postbackData;
    @Nullable
    private final String actionData;

    public SuggestedReply(int type, @Nullable String displayText, @Nullable String postbackData,
            @Nullable String actionData) {
        this.type = type;
        this.displayText = displayText;
        this.postbackData = postbackData;
        this.actionData = actionData;
    }

    protected SuggestedReply(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString());
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getDisplayText() {
        return displayText;
    }

    @Nullable
    public String getPostbackData() {
        return postbackData;
    }

    @Nullable
    public String getActionData() {
        return actionData;
    }

    /** The reply sent to the chatbot when this suggestion is tapped. */
    public ChatbotReply toChatbotReply() {
        return new ChatbotReply(displayText, postbackData);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(displayText);
        dest.writeString(postbackData);
        dest.writeString(actionData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SuggestedReply{type=" + type + ", displayText=" + displayText + ", postbackData=" + postbackData
                + ", actionData=" + actionData + "}";
    }

    public static final Creator<SuggestedReply> CREATOR = new Creator<SuggestedReply>() {
        @Override
        public SuggestedReply createFromParcel(Parcel in) {
            return new SuggestedReply(in);
        }

        @Override
        public SuggestedReply[] newArray(int size) {
            return new SuggestedReply[size];
        }
    };
}
