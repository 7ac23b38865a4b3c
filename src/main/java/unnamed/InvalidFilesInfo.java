package unnamed;

/** The picked files that can't be sent, as a chat screen is told of them. */
public class InvalidFilesInfo {
}
