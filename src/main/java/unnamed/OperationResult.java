package unnamed;

/**
 * The outcome of a finished operation, handed to an {@link OperationCompleteListener}.
 */
public class OperationResult {
}
