/*
 * Writes a value of type T to a target file under the given options and returns a boolean outcome.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public interface ResourceEncoder<T> {
    boolean encode(@NonNull T data, @NonNull File target, @NonNull DecodeOptions options);
}
