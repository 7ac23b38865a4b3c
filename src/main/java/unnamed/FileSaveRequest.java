package unnamed;

/**
 * Describes a file the {@link FileServiceImpl} is asked to create: its name, what it holds and
 * whether it is temporary or may replace an existing file.
 */
public class FileSaveRequest {
    /** The wanted file name. */
    public String fileName;
    /** What the file holds (its type and transfer reference). */
    public FileReference reference;
    /** Extra flags of the request; 0 for none. */
    public int flags;
    /** The kind of file (the storage folder it belongs to). */
    public int type;
    /** Whether an existing file of the same name may be replaced. */
    public boolean overwrite;
    /** Whether the file goes to the cache, to be dropped later. */
    public boolean temporary;
    /** What the file holds, as known from its name (its type); null when unknown. */
    public FileReference fileId;
    /** What the file is used for (such as 8, a chat background); 0 for none. */
    public int category;
    /** Where the file is kept: 2 the app's own folder (the default), 1 the cache. */
    public int storageType;
    /** Whether missing parent folders are made. */
    public boolean createParentDirs;
    /** Whether another free name may be chosen when the name is taken. */
    public boolean resolveName;
}
