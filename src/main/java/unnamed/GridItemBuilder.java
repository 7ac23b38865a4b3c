package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The grid of the GIFs found on Giphy: a cell shows a GIF's preview; tapping it picks the GIF. */
public final class GridItemBuilder extends ItemBuilder<GiphyItem, GiphyRequest> {

    public GridItemBuilder(@NonNull BaseImageSearchFragment fragment) {
        super(fragment);
    }

    @Nullable
    @Override
    public String previewUrl(GiphyItem item) {
        return item.previewUrl;
    }

    @Nullable
    @Override
    public String imageUrl(GiphyItem item) {
        return item.url;
    }
}
