package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A folder of the gallery that is no album: 1 all media, 2 videos, 3 pictures, 4 the selected
 * items (picking it clears the selection).
 */
public class SpecialGalleryFolder extends ItemGroup {
    public final int type;

    public SpecialGalleryFolder(int type, @NonNull List<GalleryItem> items) {
        super(GalleryFolderUtils.getFolderName(type), GalleryFolderUtils.getFolderName(type), 0, "special_folder_" + type, items);
        this.type = type;
    }
}
