package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.social.youtube.YouTubeVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the video search results of {@link YouTubeSearchFragment}: each shows a video's
 * title; a tap picks the video ({@link VideoSelectClickListener}).
 */
public class YouTubeVideoAdapter extends RecyclerView.Adapter<YouTubeVideoAdapter.VideoViewHolder> {

    @NonNull
    public final YouTubeSearchFragment fragment;

    /** The videos shown, of {@link YouTubeVideo}. */
    @NonNull
    public List<YouTubeVideo> videos = new ArrayList<>();

    public YouTubeVideoAdapter(@NonNull YouTubeSearchFragment fragment) {
        this.fragment = fragment;
    }

    /** Shows {@code videos} instead of the current ones. */
    public void setVideos(@NonNull List<YouTubeVideo> videos) {
        this.videos = new ArrayList<>(videos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        YouTubeVideo video = videos.get(position);
        holder.title.setText(video.title != null ? video.title : video.videoUrl);
        holder.itemView.setOnClickListener(new VideoSelectClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /** One row: the video's title. */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final TextView title;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_video_title);
        }
    }
}
