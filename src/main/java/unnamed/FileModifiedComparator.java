/*
 * Sorts files by modification time, newest first.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
    @Override
    public final int compare(@NonNull Object obj, @NonNull Object obj2) {
        long lastModified = ((File) obj2).lastModified();
        // The arguments are swapped: for a file modified at 100 and another at 200, compare
        // returns 1, so the file at 200 comes first.
        return Long.compare(lastModified, ((File) obj).lastModified());
    }
}
