/*
 * When a group chat's info arrives, stores it on the delivery-info fragment and subscribes that
 * fragment to participant-state events for one message. It then pushes the initial participant
 * states to its list. groupChatType picks the event family (1 messages, 2 locations, 3 files), and
 * getGroupChatType picks the source: the event API for broadcasts, the group chat or conversation
 * API otherwise. registerListeners runs after subscribing; any other type subscribes nothing and
 * skips it.
 */
package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;

import java.util.ArrayList;

/**
 * Callback that handles the result of a GroupChatInfo load.
 */
public final class GroupChatInfoLoadCallback implements ValueConsumer {
    public final GroupChatDeliveryInfoFragment owner;

    public GroupChatInfoLoadCallback(GroupChatDeliveryInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGroupChatInfoLoaded(CallGroup result) {
        GroupChatDeliveryInfoFragment owner = this.owner;
        // A null result is logged but not treated as fatal: it is still stored and the rest of the
        // method runs.
        if (result == null) {
            AppLog.error(owner.logTag, "loadStatus.getGroupChatInfo", "Unable to get gcInfo!");
        }

        owner.groupChatInfo = result;
        int type = owner.groupChatType;
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    GroupChatInfo.GroupChatType resolvedType = owner.getGroupChatType();

                    if (resolvedType == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                        // Broadcast content
                        owner.participantSubscription = ReleaseCameraTask.getEventApi().subscribeFilteredEventFileParticipantStateUpdated(
                                owner,
                                owner.messageId);
                    } else {
                        owner.participantSubscription = FeatureToggleAction.getConversationApi().subscribeFilteredFileTransferParticipantStateEvent(
                                owner,
                                owner.uri,
                                owner.messageId
                        );
                    }
                    // In each branch this runs only after the subscription has been made.
                    owner.registerListeners();
                }
            } else {
                GroupChatInfo.GroupChatType resolvedType = owner.getGroupChatType();

                if (resolvedType == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                    // Broadcast content
                    owner.locationSubscription = ReleaseCameraTask
                            .getEventApi()
                            .subscribeFilteredEventLocationParticipantStateUpdated(owner, owner.messageId);
                } else {
                    owner.locationSubscription = FeatureToggleAction.getConversationApi().subscribeFilteredLocationParticipantStateEvent(
                            owner,
                            1,
                            owner.uri,
                            owner.messageId
                    );
                }
                owner.registerListeners();
            }
        } else {
            GroupChatInfo.GroupChatType resolvedType = owner.getGroupChatType();

            if (resolvedType == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                // Broadcast content
                owner.broadcastSubscription = ReleaseCameraTask.getEventApi().subscribeFilteredEventMessageParticipantStateUpdated(
                        owner,
                        owner.messageId);
            } else {
                COMLibApp.comLibInstance().apis().groupChat().subscribeFilteredEventGroupChatMessageParticipantStateUpdated(
                        owner,
                        owner.uri,
                        owner.messageId);
            }
            owner.registerListeners();
        }

        // Participant states are pushed only when the list adapter exists.
        if (owner.adapter != null) {
            AppLog.debug(owner.logTag, "loadMessageStatus", "loading GC Message status");
            GroupChatInfo.GroupChatType resolvedType2 = owner.getGroupChatType();

            // The states come from the fragment arguments, not from the loaded group info.
            ArrayList participantsState = owner.getArguments().getParcelableArrayList("com.ixvano.android.msg.BUNDLE_PARTICIPANTS_STATE");
            ArrayList filtered = ChatPeerUtils.getExcludedParticipants();
            ArrayList<ParticipantState> result2 = new ArrayList<>();

            // With states for A, B and C and B in the excluded list, A and C are posted, each
            // ParticipantState changed in place to carry the resolved type.
            for (Object item : participantsState) {
                ParticipantState p = (ParticipantState) item;
                if (filtered.contains(p.id)) {
                    continue;
                }
                p.groupChatType = resolvedType2;
                result2.add(p);
            }

            // Posted through the owner rather than applied to the adapter directly.
            owner.postRunnable(new ParticipantUpdateRunnable(1, owner, result2));
        }
    }
}
