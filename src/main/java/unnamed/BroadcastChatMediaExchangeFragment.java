/*
 * Adapts the chat media exchange screen to broadcast conversations. It supplies broadcast-specific
 * collaborators: a controller builder with a DialogManager2, a conversation controller and a media
 * delegate. Dialog and activity results go through a BroadcastRevokeUIHelper before the base class
 * sees them. Entry and participant state changes arrive as listener callbacks and are posted to
 * the UI thread as HistoryTask kind 0. The participant state cache is linked to this fragment only
 * between onResume and onPause. revokeHelper is set only in initUnreadCallback, so the methods
 * that use it depend on that call having run.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.chats.sms.SMSPolicyHelper;
import com.dortatra.wcl.HistoryID;

public final class BroadcastChatMediaExchangeFragment extends BaseChatMediaExchangeFragment implements BroadcastEntryListener, BroadcastParticipantsListener {
    public BroadcastRevokeUIHelper revokeHelper;

    /**
     * The broadcast cache is stored straight into the field, because setActionModeListener is
     * overridden to refuse any replacement.
     */
    public BroadcastChatMediaExchangeFragment() {
        this.tag = "BroadcastChatMediaExchangeFragment";
        this.actionModeListener = new BroadcastParticipantsStatesCache();
    }

    @Override
    public final void onBroadcastEntryParticipantsStatesChanged(@NonNull final HistoryID historyID) {
        Logger2.debug(this.tag, "onBroadcastEntryParticipantsStatesChanged", IntentDescriber.describeHistoryId(historyID));
        // The refresh is deferred to the UI thread through postToUi; task kind 0 carries the
        // history id.
        postToUi(new HistoryTask(0, this, historyID));
    }

    @Override
    public final void onMediaExchangeReady() {
        // revokeHelper is read without a null check, so this relies on initUnreadCallback having
        // run.
        BroadcastRevokeUIHelper helper = revokeHelper;
        // Runs a pending refresh once SMS handling is allowed.
        if (helper.waitingForDefaultSms) {
            // The flag is cleared before the policy check, so the pending refresh is tried at most
            // once, even when SMS stays disallowed.
            helper.waitingForDefaultSms = false;
            if (SMSPolicyHelper.getInstance().isAllowed(helper.fragment.getContext())) {
                helper.onSmsAllowed();
            }
        }
        // The attachment option is hidden whenever the ChatPeerUtils permission check fails.
        if (!ChatPeerUtils.hasPermission(getContext(), true)) {
            this.attachmentHelper.hide(4);
        }
    }

    @Override
    public final boolean onDialogResult(@NonNull String dialogTag, @NonNull String result, @NonNull DialogBundle data) {
        // The revoke helper gets the first chance at the result; the base class only sees dialogs
        // the helper did not consume.
        return revokeHelper.onDialogResult(dialogTag, result, data) || super.onDialogResult(dialogTag, result, data);
    }

    @Override
    public final void notifyFragmentVisible() {
        attachmentHelper.enqueue(PermissionMapper.fromContext(getContext()));
    }

    @Override
    public final void initUnreadCallback(@Nullable Bundle bundle) {
        super.initUnreadCallback(bundle);
        DialogManager2 dialogManager = (DialogManager2) chatController.dialogManager;
        // The helper is created after the base initialisation because it needs chatController's
        // dialog manager; it receives the same bundle.
        revokeHelper = new BroadcastRevokeUIHelper(this, dialogManager, bundle);
    }

    @Override
    public final void onPageChanged(int i) {
        revokeHelper.onRevokedStatusChanged(i);
    }

    @Override
    public final void setActionModeListener(@Nullable ParticipantStateHandler cache) {
        // Any replacement cache is refused with only a logged error, which keeps the constructor's
        // BroadcastParticipantsStatesCache in place.
        Logger2.error(this.tag, "setBroadcastParticipantsCache", "Invalid method call!");
    }

    @Override
    @NonNull
    public final ChatController.Builder createControllerBuilder(@Nullable Bundle bundle) {
        ChatController.Builder builder = new BroadcastChatController.Builder();
        builder.dialogManager = new DialogManager2(contactUri, bundle, this);
        return builder;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // A null intent skips the helper. Otherwise the base class handles the result only when
        // the helper reports it as not handled.
        if (intent == null || !revokeHelper.handleActivityResult(requestCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onPause() {
        // Detaching this fragment and emptying the cache stops state callbacks from reaching a
        // paused fragment; onResume attaches it again.
        BroadcastParticipantsStatesCache broadcastParticipantsStatesCache = (BroadcastParticipantsStatesCache) this.actionModeListener;
        broadcastParticipantsStatesCache.listener = null;
        broadcastParticipantsStatesCache.clear();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((BroadcastParticipantsStatesCache) this.actionModeListener).listener = this;
    }

    @Override
    @NonNull
    public final BaseConversationController createSpecificChatController() {
        return new BroadcastConversationController(this, this.contactUri);
    }

    @Override
    public final void onBroadcastParticipantsChanged(@NonNull HistoryID historyID) {
        Logger2.debug(this.tag, "onBroadcastEntryParticipantsStatesChanged", IntentDescriber.describeHistoryId(historyID));
        postToUi(new HistoryTask(0, this, historyID));
    }

    @Override
    @NonNull
    public final MediaDelegate createMediaDelegate() {
        return new BroadcastMediaDelegate(this.contactUri, this);
    }

    @Override
    public final boolean onBackPressed3() {
        // Returns true, consuming the back press, when the permission is missing. Otherwise it
        // enqueues permission state again and lets the back press proceed.
        if (!ChatPeerUtils.hasPermission(getContext(), true)) {
            return true;
        }
        notifyFragmentVisible();
        return false;
    }
}
