package unnamed;

import androidx.annotation.NonNull;

/** Told about the download of a chatbot's information (its card, its media). */
public interface ChatbotDownloadListener {

    default void onChatbotDownloadStateChanged(@NonNull String serviceId, boolean stateChange) {
    }

    default void onChatbotDownloadPending(@NonNull String serviceId, boolean errorCause) {
    }

    default void onChatbotDownloadCompleted(@NonNull String serviceId, boolean completed) {
    }

    default void onChatbotDownloadFailed(@NonNull String serviceId, int cause, boolean errorCause) {
    }
}
