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
