package unnamed;

import java.io.IOException;

/**
 * Takes a request and produces a response.
 */
public interface RequestExecutor {

    /**
     * Executes a request and returns the response.
     */
    @NeverNull
    HttpResponse execute(@NeverNull HttpRequest request) throws IOException;

}
