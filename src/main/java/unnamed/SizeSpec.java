package unnamed;

/**
 * How a measured size is to be taken, after the measure spec modes of a view.
 */
public enum SizeSpec {
    /** The size is exact. */
    EXACTLY,
    /** The size is an upper bound. */
    AT_MOST,
    /** No constraint on the size. */
    UNSPECIFIED
}
