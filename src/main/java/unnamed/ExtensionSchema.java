/*
 * Extension schema for generated messages that keep their extensions in a FieldSet on
 * GeneratedMessage.ExtendableMessage. Lookup goes through the registry's map, keyed by message and
 * field number. Reading, copy-on-write access and freezing all act on the message's extensions
 * field. The serialization and container methods throw NoSuchMethodError instead of doing work.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class ExtensionSchema extends ExtensionSchemaBase<Object> {
    @Override
    public final Object createEmptyContainer() throws IOException {
        throw new NoSuchMethodError();
    }

    @Override
    public final GeneratedMessage.ExtensionInfo findExtension(ExtensionRegistry extensionRegistry, MessageLite messageLite, int number) {
        // getClass() only forces a NullPointerException on a null registry before the key is
        // built.
        extensionRegistry.getClass();
        ExtensionRegistry.ExtensionKey key = new ExtensionRegistry.ExtensionKey(messageLite, number);
        return extensionRegistry.extensionsByNumber.get(key);
    }

    @Override
    public final void clearExtensions() throws IOException {
        throw new NoSuchMethodError();
    }

    @Override
    public final void writeField(Map.Entry entry) throws IOException {
        entry.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final void writeTo() throws IOException {
        throw new NoSuchMethodError();
    }

    @Override
    public final int computeFieldSize(Map.Entry<?, ?> entry) {
        entry.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isExtensionContainer(MessageLite messageLite) {
        return messageLite instanceof GeneratedMessage.ExtendableMessage;
    }

    @Override
    public final FieldSet<Object> getExtensions(Object object) {
        return ((GeneratedMessage.ExtendableMessage) object).extensions;
    }

    @Override
    public final FieldSet<Object> getMutableExtensions(Object object) {
        // Any throwable is rethrown unchanged through sneakyThrow, including a ClassCastException
        // for an object that is not extendable.
        try {
            GeneratedMessage.ExtendableMessage message = (GeneratedMessage.ExtendableMessage) object;
            FieldSet extensions = message.extensions;
            // an immutable set is copied before it is handed out for changes
            if (extensions.isImmutable) {
                message.extensions = (FieldSet) extensions.clone();
            }
            // Returns the message's current set. After a copy, this is the new mutable clone that
            // was stored back on the message.
            return message.extensions;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void makeImmutable(Object object) {
        FieldSet extensions = ((GeneratedMessage.ExtendableMessage) object).extensions;
        // Freezing happens once. A set already marked immutable is left alone, so repeated calls
        // do nothing.
        if (!extensions.isImmutable) {
            extensions.fields.makeImmutable();
            extensions.isImmutable = true;
        }
    }

    /**
     * An unchecked generic cast lets a checked throwable be thrown without declaring it. The
     * RuntimeException return type is never produced; it only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
