/*
 * Implements MapStrategy over PersistentMap, whose mutable flag marks whether a map may still be
 * changed in place. freeze clears the flag and isFrozen reads it, while create and union build a
 * new map instead of writing into the shared EMPTY map or into a frozen target.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class PersistentMapStrategy implements MapStrategy {
    @Override
    public final PersistentMap asImmutable(Object immutable) {
        // Both conversions only cast and return the same object; no copy is made.
        return (PersistentMap) immutable;
    }

    @Override
    public final PersistentMap asMutable(Object mutable) {
        return (PersistentMap) mutable;
    }

    @Override
    public final PersistentMap create() {
        AbstractMap empty = PersistentMap.EMPTY;
        PersistentMap map;
        // When the shared EMPTY map holds nothing a new map is built; otherwise its contents are
        // copied into a new map marked mutable.
        if (empty.isEmpty()) {
            map = new PersistentMap<>();
        } else {
            map = new PersistentMap<>(empty);
            map.mutable = true;
        }
        return map;
    }

    @Override
    public final void dispose(Object map) {
        PersistentMap trie = (PersistentMap) map;
        if (trie.isEmpty()) {
            return;
        }
        Iterator iterator = trie.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
    }

    @Override
    public final Object freeze(Object obj) {
        ((PersistentMap) obj).mutable = false;
        return obj;
    }

    @Override
    public final boolean isFrozen(Object map) {
        return !((PersistentMap) map).mutable;
    }

    @Override
    public final void unsupported() {
        throw new NoSuchMethodError();
    }

    @Override
    public final PersistentMap union(Object a, Object b) {
        PersistentMap target = (PersistentMap) a;
        AbstractMap source = (PersistentMap) b;
        // An empty source returns the target as passed, even when it is frozen.
        if (!source.isEmpty()) {
            // Work on a mutable copy when the target is frozen
            if (!target.mutable) {
                // A frozen empty target is replaced by a new map rather than copied.
                if (target.isEmpty()) {
                    target = new PersistentMap<>();
                } else {
                    target = new PersistentMap<>(target);
                    target.mutable = true;
                }
            }
            target.ensureMutable();
            if (!source.isEmpty()) {
                target.putAll(source);
            }
        }
        return target;
    }
}
