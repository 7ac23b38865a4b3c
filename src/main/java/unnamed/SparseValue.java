package unnamed;

/**
 * A value stored in {@link IntSparseArray}: cloneable, compared by identity unless a subclass
 * says otherwise.
 */
public class SparseValue implements Cloneable {

    public SparseValue() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
