package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One part of the body of a multimedia message (text, HTML, image...): the file that holds it,
 * with the charset and the transfer encoding its content was declared with.
 */
public class MessageBodyPart {

    /** The file that holds the part's content. */
    @NonNull
    public final String filePath;

    /** The charset of a text part; null when none was declared. */
    @Nullable
    public final String charset;

    /** The transfer encoding of the content (such as "base64"); null when none was declared. */
    @Nullable
    public final String encoding;

    public MessageBodyPart(@NonNull String filePath, @Nullable String charset, @Nullable String encoding) {
        this.filePath = filePath;
        this.charset = charset;
        this.encoding = encoding;
    }
}
