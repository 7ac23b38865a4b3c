package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/** Told by a {@link ResumeController} of the capabilities of the chat's peer. */
public interface ResumeControllerListener {

    /**
     * The capabilities of {@code uri} were fetched or updated; {@code available} says whether
     * any are known. Called on a background thread.
     */
    void onCapabilitiesChanged(@NonNull URI uri, boolean available);
}
