package unnamed;

/**
 * The same argument checks as {@link Preconditions}, with a message form of the null check.
 */
public final class ArgumentChecks extends Preconditions {

    private ArgumentChecks() {
    }

    /** @throws NullPointerException with {@code message} when {@code reference} is null */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
