package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.R;

import java.util.List;

/** Names and look-ups of the gallery's special folders ({@link SpecialGalleryFolder}). */
public final class GalleryFolderUtils {
    private GalleryFolderUtils() {
    }

    /** The special folder of {@code type} among {@code folders}, or null. */
    @Nullable
    public static ItemGroup findFolderByType(int type, @Nullable List<ItemGroup> folders) {
        if (folders != null) {
            for (ItemGroup folder : folders) {
                if (folder instanceof SpecialGalleryFolder && ((SpecialGalleryFolder) folder).type == type) {
                    return folder;
                }
            }
        }
        return null;
    }

    /** The name shown for the special folder of {@code type}. */
    @NonNull
    public static String getFolderName(int type) {
        switch (type) {
            case 2:
                return COMLibApp.getContext().getString(R.string.gallery_folder_videos);
            case 3:
                return COMLibApp.getContext().getString(R.string.gallery_folder_pictures);
            case 4:
                return COMLibApp.getContext().getString(R.string.gallery_folder_selected);
            default:
                return COMLibApp.getContext().getString(R.string.gallery_folder_all);
        }
    }
}
