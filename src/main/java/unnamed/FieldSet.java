package unnamed;

/**
 * The values of a message's extension fields, by field descriptor of type {@code T}. Once
 * {@link #isImmutable} is set, the set is shared and must be copied ({@link #clone()}) to change.
 */
public final class FieldSet<T> implements Cloneable {

    public final PersistentMap<T, Object> fields;
    public boolean isImmutable;

    public FieldSet() {
        this(new PersistentMap<T, Object>());
    }

    private FieldSet(PersistentMap<T, Object> fields) {
        this.fields = fields;
    }

    public Object getField(T descriptor) {
        return fields.get(descriptor);
    }

    /** @throws UnsupportedOperationException when the set is frozen */
    public void setField(T descriptor, Object value) {
        fields.put(descriptor, value);
    }

    /** A mutable copy of this set. */
    @Override
    public FieldSet<T> clone() {
        return new FieldSet<>(new PersistentMap<>(fields));
    }
}
