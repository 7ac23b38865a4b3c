package unnamed;

/**
 * Stream signals stored as plain objects: a value stands for itself, {@link #COMPLETE} for
 * completion and an {@link ErrorNotification} for an error.
 */
public final class NotificationLite {

    /** Stands for onComplete. */
    public static final Object COMPLETE = new Object() {
        @Override
        public String toString() {
            return "NotificationLite.Complete";
        }
    };

    private NotificationLite() {
    }

    /** Stands for onError with {@link #error}. */
    public static final class ErrorNotification {
        public final Throwable error;

        public ErrorNotification(Throwable error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + error + "]";
        }
    }

    /**
     * Delivers the signal {@code stored} to {@code observer}; returns true when it ended the stream.
     */
    @SuppressWarnings("unchecked")
    public static <T> boolean accept(Object stored, StreamObserver<? super T> observer) {
        if (stored == COMPLETE) {
            observer.onComplete();
            return true;
        }
        if (stored instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) stored).error);
            return true;
        }
        observer.onNext((T) stored);
        return false;
    }
}
