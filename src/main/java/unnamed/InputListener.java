package unnamed;

import androidx.annotation.NonNull;

/** Told the normalized form of a text typed in an input field ({@link InputTextWatcher}). */
public interface InputListener {

    /** The typed text was normalized into {@code text}. */
    void onNormalized(@NonNull String text);
}
