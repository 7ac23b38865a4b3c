package unnamed;

import androidx.annotation.NonNull;

/** Told of a chatbot's message and of its profile. */
public interface ny2Listener {
    void onMessage(@NonNull String messageId, int messageType);

    void onEvent(@NonNull ContactProfile profile);
}
