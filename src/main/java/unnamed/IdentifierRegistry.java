/*
 * Keeps registry items in insertion order and indexes each one by up to four byte-array keys: id,
 * name, label and tag. Each key is turned into a String with the platform default charset. When a
 * later item has an equal key, it replaces the earlier item in that map, while the vector keeps
 * both.
 */
package unnamed;

import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

public final class IdentifierRegistry {
    public HashMap idMap = null;
    public HashMap nameMap = null;
    public HashMap labelMap = null;
    public HashMap tagMap = null;
    public Vector<RegistryItem> items = null;

    public IdentifierRegistry() {
        this.items = new Vector<>();
        this.idMap = new HashMap();
        this.nameMap = new HashMap();
        this.labelMap = new HashMap();
        this.tagMap = new HashMap();
    }

    public final void add(RegistryItem registryItem) {
        // A null item is rejected before any map is touched.
        Objects.requireNonNull(registryItem);
        index(registryItem);
        this.items.add(registryItem);
    }

    /**
     * Indexes follow insertion order. An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public final RegistryItem get(int index) {
        return this.items.get(index);
    }

    public final void index(RegistryItem registryItem) {
        byte[] id = registryItem.getId();
        // Null keys are skipped, so an item can be absent from some maps.
        if (id != null) {
            this.idMap.put(new String(id), registryItem);
        }
        byte[] name = registryItem.getName();
        if (name != null) {
            this.nameMap.put(new String(name), registryItem);
        }
        byte[] label = registryItem.getLabel();
        if (label != null) {
            this.labelMap.put(new String(label), registryItem);
        }
        byte[] tag = registryItem.getTag();
        if (tag != null) {
            this.tagMap.put(new String(tag), registryItem);
        }
    }
}
