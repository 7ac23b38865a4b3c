/*
 * A checked exception base whose three constructors pass a message, a message with its cause, or a
 * cause alone to Exception.
 */
package unnamed;

/**
 * Base of the app's own checked exceptions.
 */
public class AppException extends Exception {

    private static final long serialVersionUID = 1L;

    public AppException(String detailMessage) {
        super(detailMessage);
    }

    public AppException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
