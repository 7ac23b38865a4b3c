/*
 * Holds one menu entry as an immutable value that can travel in a Parcel. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them: type, title, reply, item.
 * Changing one order without the other misreads every later field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * An entry of a chatbot's persistent menu: a text item (type 1, {@link #getItem()} is its JSON or
 * text) or a suggested reply (type 2, {@link #getReply()}).
 */
public class PersistentMenuItem implements Parcelable {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_SUGGESTED_REPLY = 2;

    /**
     * Nothing checks that the type is one of the two constants above.
     */
    private final int type;
    @Nullable
    private final String title;
    @Nullable
    private final SuggestedReply reply;
    @Nullable
    private final String item;

    public PersistentMenuItem(int type, @Nullable String title, @Nullable SuggestedReply reply, @Nullable String item) {
        this.type = type;
        this.title = title;
        this.reply = reply;
        this.item = item;
    }

    protected PersistentMenuItem(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        // Uses SuggestedReply's class loader so that the nested parcelable can be created. A null
        // that writeParcelable wrote comes back as null.
        this.reply = in.readParcelable(SuggestedReply.class.getClassLoader());
        this.item = in.readString();
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Can return null, just as the field can.
     */
    public SuggestedReply getReply() {
        return reply;
    }

    @Nullable
    public String getItem() {
        return item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeParcelable(reply, flags);
        dest.writeString(item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances, for example the list that the menu
     * fragment reads from its arguments.
     */
    public static final Creator<PersistentMenuItem> CREATOR = new Creator<PersistentMenuItem>() {
        @Override
        public PersistentMenuItem createFromParcel(Parcel in) {
            return new PersistentMenuItem(in);
        }

        @Override
        public PersistentMenuItem[] newArray(int size) {
            return new PersistentMenuItem[size];
        }
    };
}
