package unnamed;

import androidx.annotation.NonNull;

/**
 * Something that stands for a single text value (a phone number, an e-mail address), read with
 * {@link #getValue()} (from Kotlin as {@code value}).
 */
public interface TextValueSource {
    /** The value as it is shown and dialled or written to. */
    @NonNull
    String getValue();
}
