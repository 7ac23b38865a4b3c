package unnamed;

/** An image the user picked: the path of its file. */
public final class PickedImage {
    public final String path;

    public PickedImage(String path) {
        this.path = path;
    }
}
