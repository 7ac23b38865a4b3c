package unnamed;

/**
 * Binds the file rows of a list; a click on a row opens its file ({@link ClickHandler} kind 0)
 * from the fragment of {@link #anchor} (the fragment itself, or resolved from the clicked view).
 */
public final class FileItemBinder {

    /** The fragment the rows are shown by, or another object when it is to be found from the view. */
    public final Object anchor;

    public FileItemBinder(Object anchor) {
        this.anchor = anchor;
    }
}
