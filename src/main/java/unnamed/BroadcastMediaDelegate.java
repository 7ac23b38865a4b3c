package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

/**
 * The media delegate of a broadcast list: sends like {@link MediaDelegateImpl}, and also tells the
 * screen that the broadcast changed, so that it shows the new recipients' states.
 */
public final class BroadcastMediaDelegate extends MediaDelegateImpl {

    public BroadcastMediaDelegate(@Nullable URI broadcastUri, @Nullable ChatListener listener) {
        super(broadcastUri, listener);
    }

    @Override
    protected void onFileSent(@Nullable FileTransferInfo info) {
        super.onFileSent(info);
        if (info != null && listener != null) {
            listener.onBroadcastNotify();
        }
    }
}
