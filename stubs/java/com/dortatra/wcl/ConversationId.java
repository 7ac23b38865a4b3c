// Stand-in for the COMLib SDK (not served by any registry): the key of a conversation.
package com.dortatra.wcl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A conversation key. Made from a URI it is the peer in a form that does not depend on how the
 * number was written ({@code tel:} plus the E.164 number for phone numbers, otherwise
 * scheme:user@host); made from a string it is that string.
 */
public class ConversationId implements Parcelable {
    public static final Creator<ConversationId> CREATOR = new Creator<ConversationId>() {
        @Override
        public ConversationId createFromParcel(Parcel in) {
            return new ConversationId(in.readString());
        }

        @Override
        public ConversationId[] newArray(int size) {
            return new ConversationId[size];
        }
    };

    private final String id;

    public ConversationId(URI uri) {
        this.id = keyOf(uri);
    }

    public ConversationId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getId() {
        return id;
    }

    private static String keyOf(URI uri) {
        if (uri == null) {
            return "";
        }
        if (uri.isPhoneNumberValid()) {
            return "tel:" + uri.getUsername(true);
        }
        String text = uri.toString(1);
        return text == null ? "" : text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConversationId && id.equals(((ConversationId) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }
}
