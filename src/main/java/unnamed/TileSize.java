package unnamed;

/** The size, in pixels, an image (a map tile, a photo) is requested at. */
public final class TileSize {
    public final int width;
    public final int height;

    public TileSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "TileSize{" + width + "x" + height + "}";
    }
}
