/*
 * Chat screen fragment for group and broadcast conversations that builds one ChatController and
 * sends media-transfer events to the main thread. onActivityCreated reads the chat type into
 * pendingCounter and creates attachmentHelper. initUnreadCallback builds the controller from the
 * fragment's state, and createSpecificChatController picks the group or broadcast variant from
 * that chat type. Transfer callbacks are logged and posted to the main thread as small task
 * objects. A listener built per history entry routes calls to the same handlers and also links
 * completed file transfers to that entry. onPause, onResume and onDestroyView pass lifecycle
 * changes on to the controller.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ixvano.android.msg.chats.sms.SMSPolicyHelper;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashSet;

public class BaseChatMediaExchangeFragment extends MediaExchangeFragment
        implements ChatListListener, ChatListener, ChatEventListener, MmsTransferListener,
        ConversationView, ViewCallbacks {
    /**
     * Built in initUnreadCallback; onPause, onResume, onDestroyView and the per-entry transfer
     * listener use it without a null check, so it must exist before any of them runs.
     */
    public ChatController chatController;
    /**
     * Created in onActivityCreated with a single PermissionPlugin; onSaveInstanceState guards
     * against null, while onDefaultSmsAppChanged and the announcement callbacks assume it exists.
     */
    public AnnouncementController attachmentHelper;

    public BaseChatMediaExchangeFragment() {
        // Every Logger2 and LogHelper call in this class uses this tag.
        tag = "BaseChatMediaExchangeFragment";
    }

    @Override
    public boolean onDialogResult(
            @NonNull String identifier,
            @NonNull String type,
            @NonNull DialogBundle result) {
        // Only the file-transfer-delivery-unavailable dialog is handled here: it is consumed by
        // returning true with no further action, and every other identifier goes to the
        // superclass.
        switch (identifier) {
            case "com.ixvano.android.msgCHAT_FILE_TRANSFER_DELIVERY_NOT_AVAILABLE":
                return true;
            default:
                return super.onDialogResult(identifier, type, result);
        }
    }


    @Override
    public final void onDialogCancelled(@NonNull DialogBundle bundle) {
    }

    @Override
    public final void onDialogCancelledWithBundle(@NonNull DialogBundle bundle) {
    }

    @NonNull
    public ChatController.Builder createControllerBuilder(@Nullable Bundle savedInstanceState) {
        return new ChatController.Builder();
    }

    @Override
    public void initUnreadCallback(@Nullable Bundle savedInstanceState) {
        super.initUnreadCallback(savedInstanceState);
        // The builder takes the contact, the chat type held in pendingCounter and the unread
        // callback from the fragment, and this fragment becomes the controller's listener.
        ChatController.Builder controllerBuilder = createControllerBuilder(savedInstanceState);
        controllerBuilder.contactUri = contactUri;
        controllerBuilder.chatType = pendingCounter;
        controllerBuilder.unreadCountCallback = unreadCountCallback;
        controllerBuilder.locationHolder = new LocationHolder(this);
        // createSpecificChatController throws unless pendingCounter is 3 or 6, so the chat type
        // must already be set when this runs.
        controllerBuilder.specificController = createSpecificChatController();
        controllerBuilder.mediaDelegate = createMediaDelegate();
        controllerBuilder.listener = this;
        chatController = controllerBuilder.build();
    }

    @NonNull
    public BaseConversationController createSpecificChatController() {
        // Type 3 gives a group controller and type 6 a broadcast controller; any other value,
        // including the default 0 from missing arguments, raises IllegalArgumentException.
        int peerType = pendingCounter;
        if (peerType == 3) {
            return new GroupChatController(this, contactUri);
        }
        if (peerType == 6) {
            return new BroadcastConversationController(this, contactUri);
        }
        throw new IllegalArgumentException("newSpecificChatControllerInstance: Invalid type=" + pendingCounter);
    }

    @NonNull
    public MediaDelegate createMediaDelegate() {
        return new MediaDelegateImpl(contactUri, this);
    }

    @Override
    public final int getToolbarMode() {
        return 4;
    }

    @Override
    public final boolean isDeliveryInfoOverlay(@NonNull String overlayId) {
        // Calling equals on the constant makes a null overlayId simply return false; only the
        // group-chat delivery-info sheet matches.
        return "com.ixvano.android.msg.OVERLAY_ID_SHEET_GROUP_CHAT_DELIVERY_INFO".equals(overlayId);
    }

    @Override
    @WorkerThread
    public final void onBackgroundUpdate(@NonNull WorkerEvent workerEvent) {
    }

    @Override
    @WorkerThread
    public final void onBackgroundCompleted(@NonNull WorkerEvent workerEvent) {
    }

    @Override
    @WorkerThread
    public final void onBackgroundEvent() {
    }

    @Override
    public void onDefaultSmsAppChanged() {
        super.onDefaultSmsAppChanged();
        // When SMS support is no longer available, announcements carrying flag 4 are removed from
        // attachmentHelper.
        if (!ChatPeerUtils.hasSmsSupport(getContext(), true)) {
            attachmentHelper.removeByFlags(4);
        }
    }

    @Override
    @NonNull
    public final MmsTransferListener createTransferListener(@NonNull HistoryEntry historyEntry) {
        // Each callback of this listener calls the fragment's method of the same name, so the UI
        // handling is shared with the fragment's own listener role; only onSingleSendComplete does
        // extra work.
        return new MmsTransferListener() {
            @Override
            public final void onSimSlotRequest(@NonNull SimSlotRequest simSlotRequest) {
                BaseChatMediaExchangeFragment.this.onSimSlotRequest(simSlotRequest);
            }

            @Override
            public final void onResizeOptionNeeded(@NonNull HashSet hashSet, @NonNull ArrayList arrayList, @NonNull ResizeOptions resizeOptions) {
                BaseChatMediaExchangeFragment.this.onResizeOptionNeeded(hashSet, arrayList, resizeOptions);
            }

            @Override
            public final void onResizeMaxExceeded(long maxSize, @NonNull ResizeMaxInfo resizeMaxInfo) {
                BaseChatMediaExchangeFragment.this.onResizeMaxExceeded(maxSize, resizeMaxInfo);
            }

            @Override
            public final void onResizeDecision(int id, @NonNull ArrayList sizes, @NonNull ResizeDecision desiredDecision) {
                BaseChatMediaExchangeFragment.this.onResizeDecision(id, sizes, desiredDecision);
            }

            @Override
            public final void onSingleSendComplete(@NonNull SingleSendResult singleSendResult, @NonNull String conversationName) {
                if (singleSendResult instanceof SingleSendResult) {
                    // A result that carries file-transfer info is first linked to this listener's
                    // history entry through the controller; when the info is null that step is
                    // skipped, but the fragment callback below still runs.
                    FileTransferInfo fileTransferInfo = singleSendResult.fileTransferInfo;
                    if (fileTransferInfo != null) {
                        chatController.handleFileTransfer(historyEntry, fileTransferInfo);
                    }
                }

                BaseChatMediaExchangeFragment.this.onSingleSendComplete(singleSendResult, conversationName);
            }

            @Override
            public final void showDownloadingDialog(boolean show, @NonNull OperationCallback callback) {
                BaseChatMediaExchangeFragment.this.showDownloadingDialog(show, callback);
            }

            @Override
            public final void onResizeWarningExceed(long size, boolean isMultiFile, @NonNull ResizeWarning resizeWarning) {
                BaseChatMediaExchangeFragment.this.onResizeWarningExceed(size, isMultiFile, resizeWarning);
            }

            @Override
            public final void hasRemoteFiles(@NonNull ConfirmationDialogCallback callback) {
                BaseChatMediaExchangeFragment.this.hasRemoteFiles(callback);
            }

            @Override
            public final void onInvalidFilesSelected(@NonNull InvalidFilesInfo invalidFilesInfo) {
                BaseChatMediaExchangeFragment.this.onInvalidFilesSelected(invalidFilesInfo);
            }

            @Override
            public final void onOperationFinish(boolean success) {
                BaseChatMediaExchangeFragment.this.onOperationFinish(success);
            }
        };
    }

    @Override
    public final void onSimSlotRequest(@NonNull SimSlotRequest simSlotRequest) {
        Logger2.debug(tag, "onSimSlotRequest", "");
        // This callback and the ones below log the event and post a task through runOnMainThread,
        // so the dialog and UI work runs on the main thread whichever thread calls in.
        runOnMainThread(new MyRunnable(1, this, simSlotRequest));
    }

    @Override
    public final void onResizeOptionNeeded(@NonNull HashSet hashSet, @NonNull ArrayList arrayList, @NonNull ResizeOptions resizeOptions) {
        Logger2.debug(tag, "onResizeOptionNeeded", hashSet + " sizes=" + arrayList);
        runOnMainThread(new ResizeOptionTask(this, hashSet, arrayList, resizeOptions));
    }

    @Override
    public final void onCallGroupUpdated(CallGroup callGroup) {
    }

    @Override
    public final void onCallGroupMemberChanged(@NonNull CallGroupMember callGroupMember) {
    }

    @Override
    public final void onResizeMaxExceeded(long maxSize, @NonNull ResizeMaxInfo resizeMaxInfo) {
        Logger2.debug(tag, "onResizeMaxExceeded", "");
        runOnMainThread(new ResizeMaxExceededTask(this, maxSize, resizeMaxInfo));
    }

    @Override
    public final void onResizeWarningExceed(long size, boolean isMultiFile, @NonNull ResizeWarning resizeWarning) {
        Logger2.debug(tag, "onResizeWarningExceed", size + " isMultiFile=" + isMultiFile);
        runOnMainThread(new ResizeWarningTask(this, size, isMultiFile, resizeWarning));
    }

    @Override
    public final void onResizeDecision(final int id, @NonNull ArrayList sizes, @NonNull ResizeDecision desiredDecision) {
        // Posted the same way as its siblings, but without a log line.
        runOnMainThread(new ResizeDecisionTask(this, id, sizes, desiredDecision));
    }

    @Override
    public final void onInvalidFilesSelected(@NonNull InvalidFilesInfo invalidFilesInfo) {
        Logger2.debug(tag, "onInvalidFilesSelected", "");
        runOnMainThread(new DownloadingRunnable(1, this, invalidFilesInfo));
    }

    @Override
    public final void hasRemoteFiles(@NonNull ConfirmationDialogCallback callback) {
        Logger2.debug(tag, "hasRemoteFiles", "");
        // The callback is cast to RemoteFilesCallback on the calling thread; any other
        // ConfirmationDialogCallback type throws ClassCastException here, before anything is
        // posted.
        runOnMainThread(new RemoteFilesTask(1, this, (RemoteFilesCallback) callback));
    }

    @Override
    public final void showDownloadingDialog(boolean show, @NonNull OperationCallback callback) {
        Logger2.debug(tag, "showDownloadingDialog", "show=" + show);
        // Same pattern: the callback must be a DownloadingDialogCallback or the cast fails before
        // posting.
        runOnMainThread(new DownloadingDialogTask(this, show, (DownloadingDialogCallback) callback));
    }

    @Override
    public final void onSingleSendComplete(@NonNull SingleSendResult result, @NonNull String conversationName) {
        // Only logs; linking the result to a history entry happens in the listener returned by
        // createTransferListener.
        Logger2.debug(tag, "onSingleSendComplete", "Result=" + result);
    }

    @Override
    public final void onOperationFinish(boolean success) {
        LogHelper.log("Success=", tag, "onOperationFinish", success);
        // On success nothing is posted while FileTransferUtils reports a send in progress;
        // otherwise the success task is posted. A failure always posts the failure task.
        if (success) {
            if (FileTransferUtils.isSending()) {
                return;
            }
            runOnMainThread(new OperationSuccessTask(this, 1));
            return;
        }
        runOnMainThread(new OperationFailureTask(this, 1));
    }

    @Override
    public final void onFileTransferAdded(@NonNull FileTransferInfo fileTransferInfo) {
        // Unlike onEventFileTransferAdded, which does nothing, this posts a task to the main
        // thread.
        runOnMainThread(new FileTransferAddedTask(0, this, fileTransferInfo));
    }

    @Override
    public final void onEventFileTransferAdded(FileTransferInfo fileTransferInfo) {
    }

    @Override
    public final void onFileTransferUriUpdated(URI uri) {
    }

    @Override
    public final void onChatbotMessage(ChatbotMessage chatbotMessage) {
    }

    @Override
    public final void onUriChanged(URI uri) {
    }

    @Override
    public final void onUriRemoved(URI uri) {
    }

    @Override
    public final void onSelectionChanged(boolean enabled) {
    }

    @Override
    public void onBroadcastNotify() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The chat type defaults to 0 when the argument is missing, and
        // createSpecificChatController rejects 0. It is set before super.onActivityCreated, and
        // getArguments must not return null here.
        pendingCounter = getArguments().getInt("com.ixvano.android.msg.intent.CHAT_TYPE", 0);
        AnnouncementPlugin[] plugins = {new PermissionPlugin()};
        attachmentHelper = new AnnouncementController(this, this, plugins);
        // On a first creation savedInstanceState is null, and that null is passed to restoreState.
        attachmentHelper.restoreState(savedInstanceState);

        // The root background is cleared before the superclass finishes its setup.
        binding.getRoot().setBackground(null);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        // Clearing the four handler callbacks removes their references to this fragment when the
        // view goes away; the controller itself stays in the field.
        ChatController controller = chatController;
        // Release the references the controller's parts keep to this fragment
        controller.conversationHandler.callback = null;
        controller.mediaHandler.callback = null;
        controller.resizeHandler.callback = null;
        controller.transferHandler.callback = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The controller is paused before super.onPause and resumed after super.onResume, so it is
        // active only inside the resumed window.
        chatController.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        chatController.resume();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The null check covers a state save that happens before onActivityCreated has created the
        // helper.
        if (attachmentHelper != null) {
            attachmentHelper.saveState(bundle);
        }
    }

    @Override
    public final void copyEntryText(@NonNull HistoryID historyID) {
        // Each entry action loads just this one history entry through HistoryService; which
        // callback class is passed decides what is done with the loaded entry.
        HistoryService.getInstance().loadEntriesIds(new HistoryEntriesCallback(this), ListUtils.singletonList(historyID));
    }

    @Override
    public final void sendEntryAsSms(@NonNull HistoryID historyID) {
        HistoryService.getInstance().loadEntriesIds(new ChatCallbackAdapter(this), ListUtils.singletonList(historyID));
    }

    @Override
    public final void showEntryInfo(@NonNull HistoryID historyID) {
        HistoryService.getInstance().loadEntriesIds(new MarkDisplayedCallback(this), ListUtils.singletonList(historyID));
    }

    @Override
    public final void onLocationReceived(Location location) {
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    @Nullable
    public final RolloutHost getRolloutBar() {
        // May return null when the binding has no rollout bar, as the Nullable annotation allows.
        return binding.rolloutBar;
    }

    @Override
    public boolean allowsPaging() {
        return true;
    }

    @Override
    public final void onAnnouncementDismissed(@NonNull AnnouncementEvent event) {
    }

    @Override
    public final void onAnnouncementEvent(@NonNull AnnouncementEvent event) {
        // For announcement type 4, edit mode is left when the SMS policy does not allow the
        // current context.
        if (event.type == 4) {
            SMSPolicyHelper smsPolicy = SMSPolicyHelper.getInstance();
            Context context = getContext();
            if (!smsPolicy.isAllowed(context)) {
                exitEditMode();
            }
        }
    }
}
