package unnamed;

import androidx.annotation.Nullable;

/**
 * An item of an {@link IdentifierRegistry}, with the four byte keys it is indexed by; any of them
 * may be missing (null).
 */
public class RegistryItem {
    private final byte[] id;
    private final byte[] name;
    private final byte[] label;
    private final byte[] tag;

    public RegistryItem(@Nullable byte[] id, @Nullable byte[] name, @Nullable byte[] label, @Nullable byte[] tag) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.tag = tag;
    }

    @Nullable
    public byte[] getId() {
        return id;
    }

    @Nullable
    public byte[] getName() {
        return name;
    }

    @Nullable
    public byte[] getLabel() {
        return label;
    }

    @Nullable
    public byte[] getTag() {
        return tag;
    }
}
