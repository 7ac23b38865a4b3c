package unnamed;

/** Files of a multimedia message that are still remote and must be downloaded first. */
public class RemoteFilesData {
}
