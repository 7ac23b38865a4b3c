/*
 * Flattens a message into a Parcel as numbered fields inside one object header, so that the
 * reading side can pick each field out by its number. Strings and nested parcelables go through
 * the writer's helpers, while each primitive gets a header with its field number and byte size
 * followed by the raw value. The object header's start position stays open from the first write to
 * the last.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message as parcelled between processes, as tagged fields that {@link MessageParcelCreator}
 * reads back: 2 id, 3 text, 4 sender, 5 sent time, 6 read expiry, 7 title, 8 transfer message,
 * 9 received time, 10 transfer icon, 11 message time, 12 cover.
 */
public final class MessageParcel implements Parcelable {

    /**
     * Android finds a Parcelable's reader through this static field named CREATOR, so the field
     * numbers below must match what MessageParcelCreator reads.
     */
    public static final Parcelable.Creator<MessageParcel> CREATOR = new MessageParcelCreator();

    public final String id;
    public final String text;
    public final ContactAddress sender;
    public final long sentTimestamp;
    public final boolean readExpiry;
    public final String title;
    public final MediaPart transferMessage;
    public final long receivedTimestamp;
    public final MediaPart transferIcon;
    public final long messageTimestamp;
    public final MediaPart cover;

    public MessageParcel(String id, String text, ContactAddress sender, long sentTimestamp, boolean readExpiry,
            String title, MediaPart transferMessage, long receivedTimestamp, MediaPart transferIcon,
            long messageTimestamp, MediaPart cover) {
        this.id = id;
        this.text = text;
        this.sender = sender;
        this.sentTimestamp = sentTimestamp;
        this.readExpiry = readExpiry;
        this.title = title;
        this.transferMessage = transferMessage;
        this.receivedTimestamp = receivedTimestamp;
        this.transferIcon = transferIcon;
        this.messageTimestamp = messageTimestamp;
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The returned start is handed to finishHeader, so finishHeader has to run after the last
        // field is written.
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeString(dest, 2, id);
        ParcelWriter.writeString(dest, 3, text);
        ParcelWriter.writeParcelable(dest, 4, sender, flags);
        // Size 8 is the byte width of the long that follows.
        ParcelWriter.writeHeader(dest, 5, 8);
        dest.writeLong(sentTimestamp);
        // The boolean goes out as a 4-byte int, 1 for true and 0 for false.
        ParcelWriter.writeHeader(dest, 6, 4);
        dest.writeInt(readExpiry ? 1 : 0);
        ParcelWriter.writeString(dest, 7, title);
        ParcelWriter.writeParcelable(dest, 8, transferMessage, flags);
        ParcelWriter.writeHeader(dest, 9, 8);
        dest.writeLong(receivedTimestamp);
        ParcelWriter.writeParcelable(dest, 10, transferIcon, flags);
        ParcelWriter.writeHeader(dest, 11, 8);
        dest.writeLong(messageTimestamp);
        ParcelWriter.writeParcelable(dest, 12, cover, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
