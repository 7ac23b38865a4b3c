package unnamed;

/**
 * Runs the file actions of a screen (opening, saving or downloading a file) and asks the
 * confirmations they need on that screen ([fragment]).
 */
public final class FileActionHandler {

    public final DialogHost fragment;

    public FileActionHandler(DialogHost fragment) {
        this.fragment = fragment;
    }
}
