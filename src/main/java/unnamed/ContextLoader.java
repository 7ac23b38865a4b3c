package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base of the loaders that read the app's files for a screen: each holds the application context
 * and the file store ({@link FileManager}) it resolves file ids through.
 */
public class ContextLoader {

    /** The application context (never a screen, which the loader may outlive). */
    @NonNull
    public final Context context;

    /** The file store the loader's file ids are resolved through. */
    @NonNull
    public final FileManager fileManager;

    public ContextLoader(@NonNull Context context, @NonNull FileManager fileManager) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fileManager = fileManager;
    }
}
