package unnamed;

/** Loading of the image a call composer sends with the call. */
public final class ComposerImageLoader {

    private ComposerImageLoader() {
    }

    /** Told whether the picked image could be decoded, once its file was checked. */
    public interface LocationLoadListener {
        void onFileTransferChecked(boolean result);
    }
}
