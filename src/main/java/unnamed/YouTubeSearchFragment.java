package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.social.youtube.YouTubeVideo;

import java.util.List;

/**
 * A search field over a list of YouTube videos ({@link #showVideos}); picking one returns its URL
 * and thumbnail URL to the activity's caller ({@link VideoSelectClickListener}).
 */
public class YouTubeSearchFragment extends WmcBaseFragment {

    public YouTubeSearchBar searchBar;

    @NonNull
    public final YouTubeVideoAdapter videoAdapter = new YouTubeVideoAdapter(this);

    public YouTubeSearchFragment() {
        logTag = "YouTubeSearchFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.youtube_search_fragment, container, false);
        searchBar = view.findViewById(R.id.youtube_search_bar);
        RecyclerView list = view.findViewById(R.id.rv_youtube_videos);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(videoAdapter);
        return view;
    }

    /** Shows {@code videos} as the results. */
    public void showVideos(@NonNull List<YouTubeVideo> videos) {
        videoAdapter.setVideos(videos);
    }
}
