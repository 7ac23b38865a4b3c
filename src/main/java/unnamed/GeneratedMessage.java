package unnamed;

/**
 * Base of generated messages.
 */
public abstract class GeneratedMessage implements MessageLite {

    /**
     * A message that can carry extensions: fields declared outside it, kept in {@link #extensions}.
     */
    public abstract static class ExtendableMessage extends GeneratedMessage {
        public FieldSet<Object> extensions = new FieldSet<>();
    }

    /**
     * An extension: field {@link #number} of messages like {@link #containingType}, with the value
     * it has when not set.
     */
    public static final class ExtensionInfo {
        public final MessageLite containingType;
        public final int number;
        public final Object defaultValue;

        public ExtensionInfo(MessageLite containingType, int number, Object defaultValue) {
            this.containingType = containingType;
            this.number = number;
            this.defaultValue = defaultValue;
        }
    }
}
