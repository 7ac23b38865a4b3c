package unnamed;

import com.dortatra.wcl.URI;

/** A file picked to be sent, before it is processed (resized) for sending ({@link ProcessorParams}). */
public class UnprocessedResource {
    private final String filePath;
    private final URI recipient;

    public UnprocessedResource(String filePath, URI recipient) {
        this.filePath = filePath;
        this.recipient = recipient;
    }

    /** The picked file. */
    public String getFilePath() {
        return filePath;
    }

    /** The one the file is sent to. */
    public URI getRecipient() {
        return recipient;
    }

    @Override
    public String toString() {
        return "UnprocessedResource{filePath=" + filePath + ", recipient=" + recipient + '}';
    }
}
