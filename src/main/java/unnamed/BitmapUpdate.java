package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixvano.android.msg.R;

/**
 * Shows, on the UI thread, the image of an image shared during a call in the share screen's large
 * holder; a null bitmap (the image could not be read) clears the holder.
 */
public final class BitmapUpdate implements Runnable {

    public final CallsContentShareFragment fragment;
    public final ImageContentShare contentShare;
    public final Bitmap bitmap;

    public BitmapUpdate(CallsContentShareFragment fragment, ImageContentShare contentShare, Bitmap bitmap) {
        this.fragment = fragment;
        this.contentShare = contentShare;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        ImageView holder = root.findViewById(R.id.large_holder);
        if (holder == null) {
            return;
        }
        AppLog.debug(fragment.logTag, "BitmapUpdate.run", "transferId=" + contentShare.getTransferId()
                + "; hasBitmap=" + (bitmap != null));
        holder.setImageBitmap(bitmap);
        holder.setVisibility(View.VISIBLE);
    }
}
