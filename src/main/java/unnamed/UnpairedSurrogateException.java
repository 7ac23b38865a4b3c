package unnamed;

/**
 * Thrown when a string to encode as UTF-8 holds a surrogate char that is not half of a pair.
 */
public final class UnpairedSurrogateException extends IllegalArgumentException {

    public UnpairedSurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
