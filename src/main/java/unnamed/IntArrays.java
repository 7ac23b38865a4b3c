package unnamed;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Helpers for int arrays.
 */
public final class IntArrays {
    private IntArrays() {
    }

    /** The collection's Integer values as an int array, in iteration order. */
    @NonNull
    public static int[] fromList(@NonNull Collection<? extends Number> values) {
        int[] result = new int[values.size()];
        int i = 0;
        for (Number value : values) {
            result[i++] = value.intValue();
        }
        return result;
    }
}
