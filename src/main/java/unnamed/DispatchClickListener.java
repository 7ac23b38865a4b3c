package unnamed;

import android.view.View;

import com.ixvano.android.msg.store.ui.components.StoreStickerExtraMediaPlayerView;

/**
 * A click listener whose {@link #kind} says what a click does to {@link #target}: kind 5 closes
 * the sticker animation player the target is.
 */
public final class DispatchClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public DispatchClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            ((StoreStickerExtraMediaPlayerView) target).dismiss();
        } else {
            AppLog.warn("DispatchClickListener", "onClick", "Unknown kind=" + kind);
        }
    }
}
