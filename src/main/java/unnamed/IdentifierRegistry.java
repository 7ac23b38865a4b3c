package unnamed;

import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

/**
 * Keeps items in insertion order and indexes each by id, name, label and tag.
 */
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
        // A null item is refused before it is indexed or stored.
        Objects.requireNonNull(registryItem);
        index(registryItem);
        this.items.add(registryItem);
    }

    public final RegistryItem get(int index) {
        return this.items.get(index);
    }

    /**
     * Bytes are decoded with the platform charset; a null field is not indexed, and a duplicate
     * key replaces the earlier item in that map.
     */
    public final void index(RegistryItem registryItem) {
        byte[] id = registryItem.getId();
        if (id != null) {
            String str = new String(id);
            this.idMap.put(str, registryItem);
        }
        byte[] name = registryItem.getName();
        if (name != null) {
            String str2 = new String(name);
            this.nameMap.put(str2, registryItem);
        }
        byte[] label = registryItem.getLabel();
        if (label != null) {
            String str3 = new String(label);
            this.labelMap.put(str3, registryItem);
        }
        byte[] tag = registryItem.getTag();
        if (tag != null) {
            String str4 = new String(tag);
            this.tagMap.put(str4, registryItem);
        }
    }
}
