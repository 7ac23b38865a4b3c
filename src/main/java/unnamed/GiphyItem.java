package unnamed;

import androidx.annotation.Nullable;

/** A GIF found on Giphy: its id and title, the URL of its preview and of the GIF itself. */
public final class GiphyItem {
    @Nullable
    public String id;
    @Nullable
    public String title;
    /** A small animated preview (the "fixed_height_small" rendition), or null. */
    @Nullable
    public String previewUrl;
    /** The GIF (the "original" rendition), or null. */
    @Nullable
    public String url;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "GiphyItem{id=" + id + ", url=" + url + "}";
    }
}
