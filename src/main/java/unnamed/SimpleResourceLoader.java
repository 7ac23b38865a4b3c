/*
 * Turns a simple resource request into a one-item load list. A URL path gives a remote resource;
 * any other path gives a local file resource, but only when that file exists.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public final class SimpleResourceLoader implements ResourceLoader {

    @Override
    public List<LoadData> buildLoadData(@NonNull Context context, @NonNull ResourceRequest request) throws MalformedURLException {
        // The cast assumes handles() accepted the request; any other request type throws
        // ClassCastException here.
        final SimpleResource simpleResource = ((SimpleResourceRequest) request).resource;

        final String path = simpleResource.path;

        if (DisplayUtils.isUrl(path)) {
            // Remote resource
            final URL url = new URL(path);
            return ListUtils.listOf(new RemoteResource(simpleResource.title, simpleResource.headers, path,
                    url));
        }

        // Local resource
        final File file = new File(path);
        if (file.exists()) {
            return ListUtils.listOf(new LocalResource(file.getName(), file.length(),
                    simpleResource.headers, file, simpleResource.token));
        }

        // A non-URL path to a missing file is an error here, not an empty list.
        throw new RuntimeException("invalid simple resource=" + simpleResource);
    }

    @Override
    public boolean handles(@NonNull ResourceRequest request) {
        return request instanceof SimpleResourceRequest;
    }
}
