package unnamed;

import androidx.annotation.NonNull;

/**
 * The chatbot cache: the chatbots known to the app, which its listeners wait to be loaded.
 */
public interface ChatbotRepository {

    /** Tells {@code listener} when the cache is loaded. */
    void addListener(@NonNull ChatbotCacheListener listener);

    /** Stops telling {@code listener}. */
    void removeListener(@NonNull ChatbotCacheListener listener);
}
