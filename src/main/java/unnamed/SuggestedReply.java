package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A chatbot suggestion the user may tap: a reply (its text and postback data) or an action (an
 * url to open, a number to dial...), as a chatbot describes it.
 */
public class SuggestedReply implements Parcelable, ChatbotSuggestion {

    /** A plain reply: tapping it sends its text and postback data to the chatbot. */
    public static final int TYPE_REPLY = 0;
    /** An action whose {@link #getActionData()} is an url to open. */
    public static final int TYPE_OPEN_URL = 1;
    /** An action whose {@link #getActionData()} is a phone number to dial. */
    public static final int TYPE_DIAL = 2;
    /** An action whose {@link #getActionData()} is a geo: address to show on a map. */
    public static final int TYPE_SHOW_LOCATION = 3;
    /** An action whose {@link #getActionData()} is the JSON of a calendar event to create. */
    public static final int TYPE_CALENDAR = 4;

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

    /**
     * The suggestion of a chatbot's "suggestions" item {@code json} (a "reply", or an "action" that
     * opens an url, dials, shows a location or creates a calendar event), or null.
     */
    @Nullable
    public static SuggestedReply fromJson(@Nullable org.json.JSONObject json) {
        org.json.JSONObject reply = json == null ? null : json.optJSONObject("reply");
        org.json.JSONObject item = reply != null || json == null ? reply : json.optJSONObject("action");
        if (item == null) {
            return null;
        }
        String text = item.optString("displayText", "");
        org.json.JSONObject postback = item.optJSONObject("postback");
        String data = postback == null ? null : postback.optString("data", null);
        org.json.JSONObject action;
        if (reply != null) {
            return new SuggestedReply(TYPE_REPLY, text, data, null);
        } else if ((action = find(item, "urlAction", "openUrl")) != null) {
            return new SuggestedReply(TYPE_OPEN_URL, text, data, action.optString("url"));
        } else if ((action = find(item, "dialerAction", "dialPhoneNumber")) != null) {
            return new SuggestedReply(TYPE_DIAL, text, data, action.optString("phoneNumber"));
        } else if ((action = find(item, "mapAction", "showLocation")) != null) {
            org.json.JSONObject at = action.optJSONObject("location");
            String point = at == null ? "0,0" : at.optDouble("latitude") + "," + at.optDouble("longitude");
            return new SuggestedReply(TYPE_SHOW_LOCATION, text, data, "geo:" + point + "?q=" + point
                    + (at == null || at.optString("label").isEmpty() ? "" : "(" + at.optString("label") + ")"));
        } else if ((action = find(item, "calendarAction", "createCalendarEvent")) != null) {
            return new SuggestedReply(TYPE_CALENDAR, text, data, action.toString());
        }
        return new SuggestedReply(TYPE_REPLY, text, data, null);
    }

    /**
     * The suggestions of a chatbot message's JSON {@code content}: those of every "suggestions"
     * list in it but the persistent menu's; none for plain text.
     */
    public static java.util.List<ChatbotSuggestion> allIn(@Nullable String content) {
        java.util.List<ChatbotSuggestion> found = new java.util.ArrayList<>();
        try {
            collect(new org.json.JSONObject(content == null ? "" : content), found);
        } catch (org.json.JSONException e) {
            // Plain text has no suggestions.
        }
        return found;
    }

    private static void collect(Object json, java.util.List<ChatbotSuggestion> found) {
        if (json instanceof org.json.JSONArray) {
            for (int i = 0; i < ((org.json.JSONArray) json).length(); i++) {
                collect(((org.json.JSONArray) json).opt(i), found);
            }
        } else if (json instanceof org.json.JSONObject) {
            org.json.JSONObject object = (org.json.JSONObject) json;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                org.json.JSONArray list = "suggestions".equals(key) ? object.optJSONArray(key) : null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    SuggestedReply suggestion = fromJson(list.optJSONObject(i));
                    if (suggestion != null) {
                        found.add(suggestion);
                    }
                }
                if (list == null && !"persistentMenu".equals(key)) {
                    collect(object.opt(key), found);
                }
            }
        }
    }

    @Nullable
    private static org.json.JSONObject find(org.json.JSONObject item, String kind, String name) {
        org.json.JSONObject action = item.optJSONObject(kind);
        return action == null ? null : action.optJSONObject(name);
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
