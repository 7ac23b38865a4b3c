/*
 * Click handler on a location message that opens the shown place. It passes the label and
 * coordinates, together with the chat's conversation id and URI, both derived from the chat
 * fragment of the holder.
 */
package unnamed;

import android.view.View;

import com.ixvano.android.msg.chats.ui.messages.LocationMessageViewHolder;
import com.ixvano.android.msg.chats.ui.messages.MessageViewHolder;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;

public final class LocationClickListener implements View.OnClickListener {
    public final LocationMessageViewHolder fragment;
    public final String label;
    public final double latitude;
    public final double longitude;

    public LocationClickListener(LocationMessageViewHolder fragment, String label, double latitude, double longitude) {
        this.fragment = fragment;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View view) {
        MessageViewHolder mChatView = fragment;
        // Clicking is turned off before the location opens, so further taps on this view do
        // nothing; nothing in this handler turns it back on.
        view.setClickable(false);
        BaseChatFragment mContext = mChatView.chatFragment;
        ConversationId mConversationId = ChatUriUtils.toConversationId(mContext.chatUri);
        URI mChatUri = mContext.chatUri;
        LocationUtils.openLocation(mContext, label, latitude, longitude, mConversationId, mChatUri);
    }
}
