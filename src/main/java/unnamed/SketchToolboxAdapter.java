/*
 * Recycler adapter that shows one image per entry of a themed typed array. The array is resolved
 * from the sketchBalloonArray theme attribute at construction and read on each bind. The item
 * count is the array's length, and each position's id is the position itself.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;

public final class SketchToolboxAdapter extends ListAdapterBase {
    public final TypedArray imageArray;

    public SketchToolboxAdapter(@NonNull FragmentActivity fragmentActivity) {
        this.imageArray = fragmentActivity.getResources().obtainTypedArray(ThemeResolver.INSTANCE.resolveAttribute(R.attr.sketchBalloonArray));
    }

    @Override
    public final int getItemCount() {
        return this.imageArray.length();
    }

    @Override
    public final long getItemId(int i) {
        // The stable id equals the position, because the array order never changes while the
        // adapter exists.
        return i;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        imageViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 0 is the fallback when an entry is not a resource reference.
        imageViewHolder.imageView.setImageResource(this.imageArray.getResourceId(i, 0));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = ViewInflater.inflate(viewGroup, R.layout.sketch_toolbox_image, viewGroup, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        // Base-class setup is applied to each new holder before it is returned.
        setupViewHolder(imageViewHolder);
        return imageViewHolder;
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(@NonNull View view) {
            super(view);
            // The inflated layout must contain iv_toolbox_image as an ImageView for this cast to
            // succeed.
            this.imageView = (ImageView) view.findViewById(R.id.iv_toolbox_image);
        }
    }
}
