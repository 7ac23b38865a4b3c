package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * How a kind of message keeps its extensions (in a {@link FieldSet} of descriptors {@code T}):
 * finding, reading, writing and freezing them.
 */
public abstract class ExtensionSchemaBase<T> {

    /** A new, empty container of extension values. */
    public abstract Object createEmptyContainer() throws IOException;

    /** The extension {@code number} of messages like {@code message}, or null when unknown. */
    public abstract GeneratedMessage.ExtensionInfo findExtension(ExtensionRegistry registry, MessageLite message,
            int number);

    public abstract void clearExtensions() throws IOException;

    public abstract void writeField(Map.Entry entry) throws IOException;

    public abstract void writeTo() throws IOException;

    public abstract int computeFieldSize(Map.Entry<?, ?> entry);

    /** True when {@code message} can carry extensions. */
    public abstract boolean isExtensionContainer(MessageLite message);

    public abstract FieldSet<T> getExtensions(Object message);

    /** The message's extensions, copied first when they are frozen. */
    public abstract FieldSet<T> getMutableExtensions(Object message);

    /** Freezes the message's extensions. */
    public abstract void makeImmutable(Object message);
}
