/*
 * Keeps a list of data class and Glide Encoder pairs and returns the first encoder whose data
 * class is the requested class or one of its supertypes.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;

/**
 * Holds encoders together with the data classes they handle.
 */
public final class EncoderRegistry {
    /**
     * Order matters: getEncoder scans from index 0, so an entry for a broad class added before a
     * narrower one hides the narrower one.
     */
    public final ArrayList entries = new ArrayList<>();

    @Nullable
    public final synchronized <Z> Encoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            Entry entry = (Entry) this.entries.get(i);
            if (entry.dataClass.isAssignableFrom(resourceClass)) {
                return entry.encoder;
            }
        }
        // Null when no entry matches, which includes an empty list.
        return null;
    }

    public static final class Entry<T> {
        public final Encoder<T> encoder;
        public final Class<T> dataClass;

        public Entry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }
}
