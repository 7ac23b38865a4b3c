/*
 * Shows, per participant, the delivery state of one group chat or broadcast message, with an
 * empty-state text as the alternative view. onActivityCreated reads the chat type, message id and
 * conversation URI from the arguments, then builds the adapter. onResume loads the group chat info
 * through a callback. Participant-state events for messages, files and locations can arrive on any
 * thread. Each is logged and posted to the UI thread, where the update methods change or add list
 * items. onPause ends the event subscriptions in a way that depends on the chat type, and removes
 * the contact and presence listeners.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.contacts.ContactManager;
import com.ixvano.android.msg.presence.PresenceManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Map;

public final class GroupChatDeliveryInfoFragment extends WmcBaseFragment implements ContactsChangeListener, ChatEventListener, GroupChatAPI.EventGroupChatMessageParticipantStateUpdatedCallback, ConversationAPI.EventFileTransferParticipantStateUpdatedCallback, BroadcastAPI.EventMessageParticipantStateUpdatedCallback, BroadcastAPI.EventFileParticipantStateUpdatedCallback, BroadcastAPI.EventLocationParticipantStateUpdatedCallback, PresenceUpdateListener, ConversationAPI.EventLocationParticipantStateUpdatedCallback {
    /**
     * Chat type as an int, read from the arguments.
     */
    public int groupChatType;
    public int messageId;
    /**
     * Conversation URI from the arguments, used to load the group chat info on every resume.
     */
    public URI uri;
    /**
     * Null until loaded. While it is null, getGroupChatType reports GC_TYPE_NONE.
     */
    public CallGroup groupChatInfo;
    public ListRecyclerView deliveryList;
    public DeliveryInfoAdapter adapter;
    public TextView emptyMessageView;
    /**
     * These three subscriptions are ended in onPause. The broadcast branch unsubscribes all three;
     * the other branch releases only the participant and location ones.
     */
    public EventSubscription broadcastSubscription;
    public EventSubscription participantSubscription;
    public EventSubscription locationSubscription;

    public GroupChatDeliveryInfoFragment() {
        logTag = "GroupChatDeliveryInfoFragment";
    }

    /**
     * Falls back to GC_TYPE_NONE before the info has loaded, so a pause that comes earlier takes
     * the non-broadcast branch in onPause.
     */
    public final GroupChatInfo.GroupChatType getGroupChatType() {
        CallGroup call = this.groupChatInfo;
        return call != null ? call.chatType : GroupChatInfo.GroupChatType.GC_TYPE_NONE;
    }

    /**
     * Keeps exactly one of the list and the empty message visible. Both views must already be
     * bound by onActivityCreated.
     */
    @UiThread
    public final void showEmptyState(final boolean b) {
        if (b) {
            this.deliveryList.setVisibility(View.GONE);
            this.emptyMessageView.setVisibility(View.VISIBLE);
        }
        else {
            this.emptyMessageView.setVisibility(View.GONE);
            this.deliveryList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presence listener is added only when the feature flag is on. onPause removes it under
     * the same check, which keeps adding and removing paired.
     */
    public final void registerListeners() {
        ContactManager.getInstance().addListener(this);
        if (FeatureFlags.isPresenceEnabled()) {
            ((PresenceListenerRegistry)PresenceManager.getInstance()).addListener(this);
        }
    }

    /**
     * Participants are matched with URIUtils.compare rather than equals. On a match the item is
     * overwritten in place, including its URI, and the method returns, so each participant has at
     * most one row.
     */
    public final void updateChatMessageDeliveryInfo(@NonNull final URI uri, @NonNull final GroupChatInfo.GroupChatType groupChatType, @NonNull final GroupChatMessage.ParticipantState participantState) {
        AppLog.debug(this.logTag, "updateChatMessageDeliveryInfo", "Participant=" + uri + ", participantState=" + (Object)participantState);
        // The user's own URIs are skipped, so the sender never appears among the recipients.
        if (ChatPeerUtils.getOwnUris().contains(uri)) {
            AppLog.debug(this.logTag, "updateChatMessageDeliveryInfo", "Ignoring own URI!");
            return;
        }
        for (int size = this.adapter.items.size(), i = 0; i < size; ++i) {
            final DeliveryInfoItem obj = (DeliveryInfoItem)this.adapter.items.get(i);
            if (URIUtils.compare(obj.uri, uri)) {
                obj.uri = uri;
                obj.chatType = groupChatType;
                obj.state = DeliveryStates.fromMessageState(participantState.getState());
                obj.reason = StateReasons.fromMessageReason(participantState.getStateReason());
                this.adapter.onItemChanged(i);
                return;
            }
        }
        final DeliveryInfoAdapter adapter = this.adapter;
        // No existing row matched, so a new item is built from the mapped message state and
        // reason.
        adapter.items.add(new DeliveryInfoItem(uri, DeliveryStates.fromMessageState(participantState.getState()), StateReasons.fromMessageReason(participantState.getStateReason()), groupChatType));
        adapter.onItemInserted(0);
    }

    /**
     * Same update-or-add flow as the chat message variant, but the state and reason come from the
     * file-transfer mappings.
     */
    public final void updateFileTransferDeliveryInfo(@NonNull final URI uri, @NonNull final GroupChatInfo.GroupChatType groupChatType, @NonNull final FileTransferInfo.ParticipantState participantState) {
        AppLog.debug(this.logTag, "updateFileTransferDeliveryInfo", "Participant=" + uri + ", participantState=" + (Object)participantState);
        if (ChatPeerUtils.getOwnUris().contains(uri)) {
            AppLog.debug(this.logTag, "updateFileTransferDeliveryInfo", "Ignoring own URI!");
            return;
        }
        for (int size = this.adapter.items.size(), i = 0; i < size; ++i) {
            final DeliveryInfoItem obj = (DeliveryInfoItem)this.adapter.items.get(i);
            if (URIUtils.compare(obj.uri, uri)) {
                obj.uri = uri;
                obj.chatType = groupChatType;
                obj.state = DeliveryStates.fromFileState(participantState.getState());
                obj.reason = StateReasons.fromFileReason(participantState.getStateReason());
                this.adapter.onItemChanged(i);
                return;
            }
        }
        final DeliveryInfoAdapter adapter = this.adapter;
        adapter.items.add(new DeliveryInfoItem(uri, DeliveryStates.fromFileState(participantState.getState()), StateReasons.fromFileReason(participantState.getStateReason()), groupChatType));
        adapter.onItemInserted(0);
    }

    /**
     * All three argument keys must be present. The int casts unbox, so a missing value throws
     * NullPointerException. The views and the adapter are set up only when a view exists, and the
     * update methods rely on that adapter.
     */
    @Override
    public final void onActivityCreated(@Nullable final Bundle bundle) {
        super.onActivityCreated(bundle);
        final Bundle arguments = this.getArguments();
        this.groupChatType = (Integer)arguments.getSerializable("com.ixvano.android.msg.BUNDLE_TYPE");
        this.messageId = (Integer)arguments.getSerializable("com.ixvano.android.msg.BUNDLE_ID");
        this.uri = (URI)arguments.getSerializable("com.ixvano.android.msg.BUNDLE_URI");
        if (this.getView() != null) {
            this.emptyMessageView = (TextView)this.getView().findViewById(R.id.tv_empty_message);
            this.deliveryList = (ListRecyclerView)this.getView().findViewById(R.id.lv_gc_deliver_info);
            final Context context = this.getContext();
            final DeliveryInfoAdapter adapter = new DeliveryInfoAdapter();
            adapter.items = new ArrayList<>();
            adapter.listener = this;
            // The color resolver is sized with the basic avatar width and height.
            adapter.colorResolver = new ColorResolver(context.getResources().getDimensionPixelSize(R.dimen.basic_avatar_width), context.getResources().getDimensionPixelSize(R.dimen.basic_avatar_height));
            // Stores the adapter in the field and attaches it to the list in one step.
            this.deliveryList.setAdapter(this.adapter = adapter);
        }
    }

    /**
     * Inflates without attaching to the parent. The layout supplies the empty message and list
     * views that onActivityCreated looks up.
     */
    @Override
    public final View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        AppLog.verbose(this.logTag, "onCreateView", "Entered onCreateView...");
        return layoutInflater.inflate(R.layout.gc_delivery_info_fragment, viewGroup, false);
    }

    /**
     * Broadcast file callback. It forwards the participant URI and state to a UI-thread runnable.
     */
    @Override
    public final void onEventFileParticipantStateUpdated(final int n, final URI uri, final FileTransferInfo.ParticipantState participantState) {
        AppLog.info(this.logTag, "onEventFileParticipantStateUpdated", "Uri: groupChatMessageId: " + n + " participantURI: " + uri + " participantState:" + (Object)participantState);
        this.runOnUi(new MultiArgRunnable(this, uri, 2, participantState));
    }

    /**
     * Only the participant URI (uri2), not the conversation URI, is forwarded for the UI update.
     */
    @Override
    public final void onEventFileTransferParticipantStateUpdated(final URI uri, final int n, final URI uri2, final FileTransferInfo.ParticipantState participantState) {
        AppLog.info(this.logTag, "onEventFileTransferParticipantStateUpdated", "Uri: " + uri + " groupChatMessageId: " + n + " participantURI: " + uri2 + " participantState:" + (Object)participantState);
        this.runOnUi(new MultiArgRunnable(this, uri2, 2, participantState));
    }

    /**
     * Group chat message callback. The participant URI and message state go to a UI-thread
     * runnable.
     */
    @Override
    public final void onEventGroupChatMessageParticipantStateUpdated(final URI uri, final int n, final URI uri2, final GroupChatMessage.ParticipantState participantState) {
        AppLog.info(this.logTag, "onEventGroupChatMessageParticipantStateUpdated", "Uri: " + uri + " groupChatMessageId: " + n + " participantURI: " + uri2 + " participantState:" + (Object)participantState);
        this.runOnUi(new DispatchRunnable(this, uri2, 1, participantState));
    }

    /**
     * Broadcast location callback, carrying the conversation and message id. Only the participant
     * URI and state are passed on.
     */
    @Override
    public final void onEventLocationParticipantStateUpdated(final int n, final URI uri, final int n2, final URI uri2, final FileTransferInfo.ParticipantState participantState) {
        AppLog.info(this.logTag, "onEventLocationParticipantStateUpdated", "Uri: " + uri + " groupChatMessageId: " + n2 + " participantURI: " + uri2 + " participantState:" + (Object)participantState);
        this.runOnUi(new ParticipantStateRunnable(this, uri2, 1, participantState));
    }

    /**
     * Broadcast message callback. Only the participant URI and state are forwarded.
     */
    @Override
    public final void onEventMessageParticipantStateUpdated(final int n, final URI uri, final GroupChatMessage.ParticipantState participantState) {
        AppLog.info(this.logTag, "onEventMessageParticipantStateUpdated", "groupChatMessageId: " + n + " participantURI: " + uri + " participantState:" + (Object)participantState);
        this.runOnUi(new DeliveryStateRunnable(this, uri, participantState, 0));
    }

    /**
     * Subscriptions and listeners are removed before super.onPause.
     */
    @Override
    public final void onPause() {
        if (this.getGroupChatType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
            SubscriptionUtils.unsubscribe(this.broadcastSubscription, this.participantSubscription, this.locationSubscription);
        }
        else {
            // Outside broadcast mode, the group chat participant-state callback is unsubscribed
            // directly from the library.
            COMLibApp.comLibInstance().apis().groupChat().unsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(this);
            SubscriptionUtils.release(this.participantSubscription, this.locationSubscription);
        }
        ContactManager.getInstance().removeListener(this);
        if (FeatureFlags.isPresenceEnabled()) {
            ((PresenceListenerRegistry)PresenceManager.getInstance()).removeListener(this);
        }
        super.onPause();
    }

    /**
     * Reloads the group chat info on every resume. GroupChatInfoLoadCallback receives the result.
     */
    @Override
    public final void onResume() {
        super.onResume();
        CallGroupManager.getInstance().loadGroupChatInfo(this.uri, new GroupChatInfoLoadCallback(this));
    }

    /**
     * Contact changes trigger a refresh posted to the UI thread.
     */
    @Override
    public final void onRefresh() {
        this.runOnUi(new RefreshRunnable(this, 3));
    }

    /**
     * Each map entry pairs a URI with two presence values, and the whole map is handled on the UI
     * thread.
     */
    @Override
    public final void onPresenceUpdated(@NonNull final Map<URI, Pair<PresenceData, PresenceData>> map) {
        this.runOnUi(new DispatchRunnable2(7, this, map));
    }

    /**
     * Location callback that carries the message id and participant. The participant URI and state
     * are posted to the UI thread.
     */
    @Override
    public final void onEventLocationParticipantStateUpdated(final int n, final URI uri, final FileTransferInfo.ParticipantState participantState) {
        AppLog.info(this.logTag, "onEventLocationParticipantStateUpdated", "Uri: groupChatMessageId: " + n + " participantURI: " + uri + " participantState:" + (Object)participantState);
        this.runOnUi(new UploadTask(this, uri, 3, participantState));
    }

    /**
     * With SOURCE retention, this marker is discarded by the compiler and never reaches the class
     * file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeliveryInfoMarker {
    }
}
