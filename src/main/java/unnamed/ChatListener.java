package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;

/**
 * The screen a {@link ChatController} works for: told of the controller's background work, of the
 * files and group changes of the chat, of its announcements and dialogs, and asked how it shows
 * the chat. It shows the controller's dialogs itself ({@link DialogHost}). Every method but
 * {@link #createTransferListener} does nothing by default.
 */
public interface ChatListener extends DialogHost {

    /** A dialog of the chat was cancelled. */
    default void onDialogCancelled(@NonNull DialogBundle bundle) {
    }

    /** A dialog of the chat was cancelled, with the data it was shown with. */
    default void onDialogCancelledWithBundle(@NonNull DialogBundle bundle) {
    }

    /** How the toolbar of the chat is shown (0 for the default). */
    default int getToolbarMode() {
        return 0;
    }

    /** Whether {@code overlayId} is the overlay that shows the delivery information of an entry. */
    default boolean isDeliveryInfoOverlay(@NonNull String overlayId) {
        return false;
    }

    /** Background work of the controller moved on. */
    @WorkerThread
    default void onBackgroundUpdate(@NonNull WorkerEvent workerEvent) {
    }

    /** Background work of the controller ended. */
    @WorkerThread
    default void onBackgroundCompleted(@NonNull WorkerEvent workerEvent) {
    }

    /** The controller's background queue ran. */
    @WorkerThread
    default void onBackgroundEvent() {
    }

    /** The listener told of the transfer of the files sent from the entry {@code historyEntry}. */
    @NonNull
    MmsTransferListener createTransferListener(@NonNull HistoryEntry historyEntry);

    /** The group of the chat changed. */
    default void onCallGroupUpdated(@Nullable CallGroup callGroup) {
    }

    /** A member of the group of the chat changed. */
    default void onCallGroupMemberChanged(@NonNull CallGroupMember callGroupMember) {
    }

    /** A file transfer was started from the chat. */
    default void onFileTransferAdded(@NonNull FileTransferInfo fileTransferInfo) {
    }

    /** A file transfer of the chat was reported added by the messaging engine. */
    default void onEventFileTransferAdded(@Nullable FileTransferInfo fileTransferInfo) {
    }

    /** The address of the file transfers of the chat changed. */
    default void onFileTransferUriUpdated(@Nullable URI uri) {
    }

    /** A chatbot message of the chat arrived. */
    default void onChatbotMessage(@Nullable ChatbotMessage chatbotMessage) {
    }

    /** Selection mode was entered ({@code enabled}) or left. */
    default void onSelectionChanged(boolean enabled) {
    }

    /** The broadcast list of the chat changed. */
    default void onBroadcastNotify() {
    }

    /** The layout of the chat's input, 0 for none. */
    default int getLayoutId() {
        return 0;
    }

    /** Whether the history of the chat is loaded page by page. */
    default boolean allowsPaging() {
        return false;
    }

    /** The announcement {@code event} was dismissed. */
    default void onAnnouncementDismissed(@NonNull AnnouncementEvent event) {
    }

    /** The announcement {@code event} was shown or acted on. */
    default void onAnnouncementEvent(@NonNull AnnouncementEvent event) {
    }

    /** The media of the chat are loaded and shown. */
    default void onMediaExchangeReady() {
    }

    /** The chat became visible. */
    default void notifyFragmentVisible() {
    }

    /**
     * The revoke state of the chat changed: bit 1 set when messages are undelivered, bit 2 when
     * files are.
     */
    default void onPageChanged(int state) {
    }

    /** Sends the chat's message entries again as SMS. */
    @NonNull
    default SendAsSmsHandler getSendAsSmsHandler() {
        return new SendAsSmsHandler();
    }

    /** Back was pressed; true when the chat consumed it. */
    default boolean onBackPressed3() {
        return false;
    }
}
