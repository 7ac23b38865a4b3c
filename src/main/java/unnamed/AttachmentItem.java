package unnamed;

/**
 * An attachment added to the message composer: where it came from (source code) and its content,
 * a file path with its mime type.
 */
public final class AttachmentItem {

    public final int source;
    public final Content content;

    public AttachmentItem(int source, String path, String mimeType) {
        this.source = source;
        this.content = new Content(path, mimeType);
    }

    /** A file path and its mime type. */
    public static final class Content {

        private final String path;
        private final String type;

        public Content(String path, String type) {
            this.path = path;
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        /** The mime type, or null when unknown. */
        public String getType() {
            return type;
        }
    }
}
