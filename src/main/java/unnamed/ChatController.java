package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.Map;

/**
 * The sending side of a chat screen, put together by its {@link Builder}: the conversation
 * controller of the chat kind ({@link #specificController}), the media delegate that sends the
 * picked files ({@link #mediaDelegate}) and the revoke options ({@link #dialogManager}). Its
 * handlers tell the screen ({@link ChatListener}) of what they do until the screen drops their
 * callbacks; the conversation's events are followed while the controller is resumed.
 */
public class ChatController {

    private static final String TAG = "ChatController";

    @Nullable
    public final URI contactUri;
    public final int chatType;
    @Nullable
    public final UnreadCounter unreadCountCallback;
    @Nullable
    public final LocationHolder locationHolder;
    @Nullable
    public final MediaDelegate mediaDelegate;
    @Nullable
    public final RevokeController dialogManager;

    public final ConversationHandler conversationHandler;
    public final MediaHandler mediaHandler;
    public final ResizeHandler resizeHandler;
    public final TransferHandler transferHandler;

    /** Whether the screen is paused (the conversation's events are not followed). */
    public boolean paused = true;

    protected ChatController(@NonNull Builder builder) {
        contactUri = builder.contactUri;
        chatType = builder.chatType;
        unreadCountCallback = builder.unreadCountCallback;
        locationHolder = builder.locationHolder;
        mediaDelegate = builder.mediaDelegate;
        dialogManager = builder.dialogManager;
        conversationHandler = new ConversationHandler(builder.specificController, builder.listener);
        mediaHandler = new MediaHandler(builder.listener);
        resizeHandler = new ResizeHandler(builder.listener);
        transferHandler = new TransferHandler(builder.listener);
    }

    /** The conversation's events stop being followed. */
    public void pause() {
        paused = true;
        conversationHandler.stop();
    }

    /** The conversation's events are followed again. */
    public void resume() {
        paused = false;
        conversationHandler.start();
    }

    /** The files sent from {@code entry} went out as the transfer {@code info}. */
    public void handleFileTransfer(@NonNull HistoryEntry entry, @NonNull FileTransferInfo info) {
        transferHandler.onFileTransfer(entry, info);
    }

    /** Follows the events of the conversation through the controller of its kind. */
    public static final class ConversationHandler {
        @Nullable
        public final BaseConversationController controller;
        @Nullable
        public ChatListener callback;
        private boolean subscribed;

        ConversationHandler(@Nullable BaseConversationController controller, @Nullable ChatListener callback) {
            this.controller = controller;
            this.callback = callback;
        }

        void start() {
            if (controller != null && !subscribed) {
                controller.subscribeToEvents();
                subscribed = true;
            }
        }

        void stop() {
            if (controller != null && subscribed) {
                controller.unsubscribeAll();
                subscribed = false;
            }
        }
    }

    /** Tells the screen of the media the chat sends. */
    public static final class MediaHandler {
        @Nullable
        public ChatListener callback;

        MediaHandler(@Nullable ChatListener callback) {
            this.callback = callback;
        }
    }

    /** Tells the screen of the resize steps of the files the chat sends. */
    public static final class ResizeHandler {
        @Nullable
        public ChatListener callback;

        ResizeHandler(@Nullable ChatListener callback) {
            this.callback = callback;
        }
    }

    /** Keeps the file transfer of each entry sent and tells the screen of each new one. */
    public static final class TransferHandler {
        @Nullable
        public ChatListener callback;
        public final Map<HistoryID, FileTransferInfo> transfers = new HashMap<>();

        TransferHandler(@Nullable ChatListener callback) {
            this.callback = callback;
        }

        void onFileTransfer(@NonNull HistoryEntry entry, @NonNull FileTransferInfo info) {
            AppLog.debug(TAG, "handleFileTransfer", "entry=" + entry.getHistoryId() + " transfer=" + info.getId());
            boolean added;
            synchronized (transfers) {
                added = transfers.put(entry.getHistoryId(), info) == null;
            }
            ChatListener listener = callback;
            if (added && listener != null) {
                listener.onFileTransferAdded(info);
            }
        }
    }

    /** Puts a {@link ChatController} together; each chat kind's screen fills in its parts. */
    public static class Builder {
        @Nullable
        public URI contactUri;
        public int chatType;
        @Nullable
        public UnreadCounter unreadCountCallback;
        @Nullable
        public LocationHolder locationHolder;
        @Nullable
        public BaseConversationController specificController;
        @Nullable
        public MediaDelegate mediaDelegate;
        @Nullable
        public ChatListener listener;
        @Nullable
        public RevokeController dialogManager;

        @NonNull
        public ChatController build() {
            return new ChatController(this);
        }
    }
}
