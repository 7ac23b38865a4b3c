package unnamed;

/** How an HTTP client of the app answers its server's authentication challenges. */
public final class AuthConfig {

    /** The authentication scheme answered. */
    public enum AuthMode {
        /** No challenge is answered. */
        NONE(null),
        /** HTTP basic authentication. */
        BASIC("basic"),
        /** HTTP digest authentication. */
        DIGEST("digest");

        /** The scheme's name in the challenges ({@link PushClient.PushClientBuilder#authTypes}), or null. */
        public final String scheme;

        AuthMode(String scheme) {
            this.scheme = scheme;
        }
    }

    private AuthConfig() {
    }
}
