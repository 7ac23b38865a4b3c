package unnamed;

/**
 * A network response that could not be turned into the requested type.
 */
public class ParseFailure extends Exception {

    public ParseFailure(Throwable cause) {
        super(cause);
    }
}
