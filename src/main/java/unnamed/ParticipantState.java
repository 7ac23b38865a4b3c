package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;

/**
 * The delivery state of a group message for one participant, as handed to the delivery info
 * screen in its arguments: who ({@link #id}), how far the message got ({@link #state}), why
 * ({@link #reason}) and the kind of group chat ({@link #groupChatType}).
 */
public final class ParticipantState implements Parcelable {
    public URI id;
    public int state;
    public int reason;
    public GroupChatInfo.GroupChatType groupChatType;

    public ParticipantState(URI id, int state, int reason, GroupChatInfo.GroupChatType groupChatType) {
        this.id = id;
        this.state = state;
        this.reason = reason;
        this.groupChatType = groupChatType;
    }

    private ParticipantState(Parcel in) {
        id = (URI) in.readSerializable();
        state = in.readInt();
        reason = in.readInt();
        int type = in.readInt();
        groupChatType = type < 0 ? null : GroupChatInfo.GroupChatType.values()[type];
    }

    /** The row of the delivery info list showing this state. */
    public DeliveryInfoItem toItem() {
        return new DeliveryInfoItem(id, state, reason, groupChatType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(id);
        dest.writeInt(state);
        dest.writeInt(reason);
        dest.writeInt(groupChatType == null ? -1 : groupChatType.ordinal());
    }

    public static final Creator<ParticipantState> CREATOR = new Creator<ParticipantState>() {
        @Override
        public ParticipantState createFromParcel(Parcel in) {
            return new ParticipantState(in);
        }

        @Override
        public ParticipantState[] newArray(int size) {
            return new ParticipantState[size];
        }
    };
}
