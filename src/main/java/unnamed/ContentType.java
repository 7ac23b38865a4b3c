package unnamed;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;

import okhttp3.MediaType;

/**
 * The content type of an {@link HttpBody}: its media type.
 */
public final class ContentType {
    public final MediaType mediaType;

    public ContentType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** Makes content types from their text ({@code ContentType.Companion.parse}, as from Kotlin). */
    public static final Parser Companion = new Parser();

    public static final class Parser {
        /** The content type that {@code text} names, e.g. "application/json; charset=utf-8". */
        public static ContentType parse(String text) {
            return new ContentType(MediaType.get(text));
        }
    }

    /** The charset that the content type names, or {@code defaultValue} when it names none. */
    @Nullable
    public Charset charset(@Nullable Charset defaultValue) {
        return mediaType.charset(defaultValue);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
