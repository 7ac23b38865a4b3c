package unnamed;

/**
 * The {@link CameraManager} of the photo preview screens: it stores the pictures they crop and
 * tells them (as {@link PreviewCallbacks}) when the file is ready.
 */
public final class PhotoPreviewManager extends CameraManager {

    public static final PhotoPreviewManager instance = new PhotoPreviewManager();
}
