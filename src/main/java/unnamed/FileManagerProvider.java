package unnamed;

import com.dortatra.wcl.COMLibApp;

/**
 * Gives the one {@link FileManager} of the app, created on first use over the application
 * context.
 */
public final class FileManagerProvider {

    private static volatile FileManager instance;

    private FileManagerProvider() {
    }

    public static FileManager getInstance() {
        FileManager manager = instance;
        if (manager == null) {
            synchronized (FileManagerProvider.class) {
                manager = instance;
                if (manager == null) {
                    manager = new FileServiceImpl(COMLibApp.getContext());
                    instance = manager;
                }
            }
        }
        return manager;
    }

    /** Same as {@link #getInstance()}. */
    public static FileManager get() {
        return getInstance();
    }
}
