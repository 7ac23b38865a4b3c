/*
 * Holder for the data used to send a file to recipients: chat type, sender resource, available
 * technologies, recipient URIs, chosen transfer technology and SIM slot, with a toString that
 * prints each of them.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public final class RawRecipient {
    public final int chatType;
    @NonNull
    public final Set<Integer> availableTechs;
    @NonNull
    public final FileSenderResource fileSenderResource;
    public final int fileTransferTech;
    @NonNull
    public final List<URI> recipients;
    public final int simSlotId;

    /**
     * i becomes chatType, i2 fileTransferTech and i3 simSlotId; the set and list are stored as
     * passed, not copied, so later changes by the caller show through.
     */
    public RawRecipient(int i, @NonNull FileSenderResource fileSenderResource, @NonNull Set<Integer> set, @NonNull List<URI> list, int i2, int i3) {
        this.chatType = i;
        this.fileSenderResource = fileSenderResource;
        this.availableTechs = set;
        this.recipients = list;
        this.fileTransferTech = i2;
        this.simSlotId = i3;
    }

    /**
     * Labels use m-prefixed names and mFileSenderResourceData rather than the field names, giving
     * output like RawRecipient{mChatType=1, ..., mSimSlotId=0}.
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RawRecipient{mChatType=");
        stringBuilder.append(this.chatType);
        stringBuilder.append(", mFileSenderResourceData=");
        stringBuilder.append(this.fileSenderResource);
        stringBuilder.append(", mAvailableTechs=");
        stringBuilder.append(this.availableTechs);
        stringBuilder.append(", mRecipientsList=");
        stringBuilder.append(this.recipients);
        stringBuilder.append(", mFTTech=");
        stringBuilder.append(this.fileTransferTech);
        stringBuilder.append(", mSimSlotId=");
        stringBuilder.append(this.simSlotId);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
