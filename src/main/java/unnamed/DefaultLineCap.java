package unnamed;

/**
 * A line cap of one of the plain types (see {@link LineCap}).
 */
public final class DefaultLineCap extends LineCap {

    public DefaultLineCap(int type) {
        super(type);
    }
}
