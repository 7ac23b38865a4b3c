package unnamed;

/**
 * Something that holds a resource or pending work which can be released.
 */
public interface Disposable {
    /** Releases the resource or cancels the pending work; repeated calls have no effect. */
    void dispose();
}
