package unnamed;

/**
 * Something holding resources that {@link ReleaseTask} frees.
 */
public interface ReleaseTarget {
    void release();
}
