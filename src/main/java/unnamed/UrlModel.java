/*
 * Wraps a url string and takes its equality, hash and text from that string, so equal urls act as
 * one key. toURL parses the string only when asked.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A model that is loaded from a URL; it is its own cache key.
 */
public final class UrlModel {

    private final String url;

    public UrlModel(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public URL toURL() throws MalformedURLException {
        // Parsing waits until this call, so a malformed url fails here with MalformedURLException
        // rather than in the constructor.
        return new URL(url);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UrlModel && url.equals(((UrlModel) other).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
