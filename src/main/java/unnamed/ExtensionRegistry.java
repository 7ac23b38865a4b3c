package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The extensions known when parsing, looked up by the message they extend and their field number.
 */
public final class ExtensionRegistry {

    public final Map<ExtensionKey, GeneratedMessage.ExtensionInfo> extensionsByNumber = new HashMap<>();

    /** Makes {@code extension} known. */
    public void add(GeneratedMessage.ExtensionInfo extension) {
        extensionsByNumber.put(new ExtensionKey(extension.containingType, extension.number), extension);
    }

    /**
     * Key of an extension: the message it extends (by identity) and its field number.
     */
    public static final class ExtensionKey {
        private final Object containingType;
        private final int number;

        public ExtensionKey(Object containingType, int number) {
            this.containingType = containingType;
            this.number = number;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof ExtensionKey)) {
                return false;
            }
            ExtensionKey key = (ExtensionKey) other;
            return containingType == key.containingType && number == key.number;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(containingType) * 65535 + number;
        }
    }
}
