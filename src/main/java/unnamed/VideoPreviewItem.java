/*
 * Preview item for a video in the media exchange list: it reports view type 8 and, when bound,
 * shows the duration text, info container and video icon, then loads the video file into the
 * thumbnail view with the stored thumbnail file as a secondary request. When the file is not
 * available the thumbnail is cleared and nothing is loaded.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

public class VideoPreviewItem extends PreviewItem {
    /**
     * Holds the duration text computed from the file path, not a path; set only by the
     * three-argument constructor.
     */
    public String localPath;
    /**
     * Full file-store path of the transfer's thumbnail.
     */
    public String thumbnailFullPath;

    /**
     * Leaves localPath and thumbnailFullPath null.
     */
    public VideoPreviewItem(HistoryEntry historyEntry, String str, boolean z, boolean z2, FileStorePath fileStorePath, FileTransferInfo fileTransferInfo) {
        super(historyEntry, str, z, z2, fileStorePath, fileTransferInfo);
    }

    public VideoPreviewItem(@NonNull HistoryEntry historyEntry, @NonNull String str, @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, str, fileTransferInfo);
        this.localPath = AudioDurationCalculator.INSTANCE.getDurationText(getFilePath());
        this.thumbnailFullPath = FileStore.fullpath(fileTransferInfo.getThumbnailPath());
    }

    @Override
    public int getViewType() {
        // bindView casts the holder to VideoViewHolder, so the adapter must create that holder for
        // view type 8.
        return 8;
    }

    @Override
    public final void bindView(@NonNull MediaExchangeAdapter.ViewHolder holder, @NonNull MediaExchangeFragment fragment) {
        // The base binding runs first, then the video-only views are shown.
        super.bindView(holder, fragment);
        ((MediaExchangeAdapter.VideoViewHolder) holder).durationText.setText(this.localPath);
        ((MediaExchangeAdapter.VideoViewHolder) holder).durationText.setVisibility(View.VISIBLE);
        ((MediaExchangeAdapter.VideoViewHolder) holder).infoContainer.setVisibility(View.VISIBLE);
        ((MediaExchangeAdapter.VideoViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
        ((MediaExchangeAdapter.VideoViewHolder) holder).videoIcon.setImageResource(ThemeResolver.INSTANCE.resolveResourceId(R.attr.imageViewMediaPreviewVideoIcon));
        String url = getFilePath();
        // A missing file clears the thumbnail with resource 0 and returns before any load, leaving
        // the video icon visible.
        if (!UrlUtils.isFileAvailable(url, storePath, false)) {
            ((MediaExchangeAdapter.VideoViewHolder) holder).thumbnailView.setImageResource(0);
            return;
        }
        ImageLoadRequest request = ImageLoader.with(((MediaExchangeAdapter.VideoViewHolder) holder).thumbnailView.getContext()).load(url);
        // The request options carry a signature built from the history entry's id.
        request.apply(ImageOptions.signatureOf(new ImageTransformation(this.entry.getEntryId())).lock());
        // The stored thumbnail file loads as a secondary request alongside the full video frame.
        request.thumbnailRequest = ImageLoader.with(((MediaExchangeAdapter.VideoViewHolder) holder).thumbnailView.getContext()).load(this.thumbnailFullPath);
        // The listener hides the video icon once the image is ready.
        request.addListener(new VideoThumbnailListener((MediaExchangeAdapter.VideoViewHolder) holder)).into(((MediaExchangeAdapter.VideoViewHolder) holder).thumbnailView);
    }
}
