package unnamed;

/**
 * An entry whose expiry {@link ExpiryCalculator} looks at, described by its {@link Info}.
 */
public class ExpiryEntry {
    public final Info info;

    public ExpiryEntry(Info info) {
        this.info = info;
    }

    /** What kind of entry this is. */
    public static class Info {
        public final int type;

        public Info(int type) {
            this.type = type;
        }
    }
}
