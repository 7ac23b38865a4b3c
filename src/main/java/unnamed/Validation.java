package unnamed;

/**
 * The same argument checks as {@link Preconditions}, under the names upload code uses.
 */
public final class Validation extends Preconditions {

    private Validation() {
    }

    /** @throws IllegalArgumentException when {@code value} is null or empty */
    public static String requireNotEmpty(String value) {
        return checkNotEmpty(value);
    }
}
