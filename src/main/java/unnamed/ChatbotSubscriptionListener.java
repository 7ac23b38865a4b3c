package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/** Told when the conversation with the chatbot at {@code uri} becomes subscribed or not. */
public interface ChatbotSubscriptionListener {
    void onSubscriptionChanged(@NonNull URI uri, boolean subscribed);
}
