/*
 * Looks up the views of the sticker preview overlay from an inflated root in one place. Callers
 * then reach them as final fields and do not repeat findViewById.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvano.android.msg.R;

/** The views of the sticker preview overlay ({@code R.layout.overlay_sticker_media}). */
public final class StickerPreviewBinding {

    @NonNull
    public final View root;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final View previewContainer;
    @NonNull
    public final StickerPlayerView stickerPlayer;
    @NonNull
    public final ImageView previewImage;

    private StickerPreviewBinding(@NonNull View root) {
        this.root = root;
        // Each lookup searches the root's hierarchy, so the root must be the overlay layout that
        // holds these four ids.
        this.fab = root.findViewById(R.id.sticker_preview_fab);
        this.previewContainer = root.findViewById(R.id.sticker_preview_container);
        this.stickerPlayer = root.findViewById(R.id.sticker_preview_player);
        this.previewImage = root.findViewById(R.id.sticker_preview_image);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Does not inflate anything: the caller passes a view already inflated from the overlay
     * layout.
     */
    @NonNull
    public static StickerPreviewBinding bind(@NonNull View root) {
        return new StickerPreviewBinding(root);
    }
}
