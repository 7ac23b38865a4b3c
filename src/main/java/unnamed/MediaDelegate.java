package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

/** Sends the files picked in a chat screen to the chat ({@link ChatController#mediaDelegate}). */
public interface MediaDelegate {

    /** The chat the files go to. */
    @Nullable
    URI getPeer();

    /** Sends the file at {@code path} (named {@code fileName}) to the chat. */
    void sendFile(@NonNull String path, @Nullable String fileName);
}
