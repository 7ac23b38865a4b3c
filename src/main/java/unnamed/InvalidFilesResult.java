package unnamed;

/** The picked files that can't be sent as a multimedia message. */
public class InvalidFilesResult extends InvalidFilesInfo {
}
