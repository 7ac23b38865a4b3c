package unnamed;

import java.util.Map;

/**
 * How a map-valued field is created, frozen, merged and read in its mutable and immutable form.
 */
public interface MapStrategy {
    Map<?, ?> asImmutable(Object immutable);

    Map<?, ?> asMutable(Object mutable);

    Object create();

    void dispose(Object map);

    Object freeze(Object map);

    boolean isFrozen(Object map);

    void unsupported();

    Object union(Object a, Object b);
}
