package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Character sets that stored strings use.
 */
public final class Encoding {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Encoding() {
    }
}
