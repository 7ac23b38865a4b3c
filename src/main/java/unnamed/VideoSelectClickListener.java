/*
 * Click handler for a row in the video search results. It returns the clicked video's URL and
 * thumbnail URL to the calling activity with RESULT_OK and finishes that activity, hiding the soft
 * keyboard first if the search bar has it open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvano.android.msg.social.youtube.YouTubeVideo;

public final class VideoSelectClickListener implements View.OnClickListener {

    public final YouTubeVideoAdapter $adapter;

    public final YouTubeVideoAdapter.VideoViewHolder $holder;

    public VideoSelectClickListener(YouTubeVideoAdapter adapter, YouTubeVideoAdapter.VideoViewHolder holder) {
        super();
        $adapter = adapter;
        $holder = holder;
    }

    @Override
    public final void onClick(View view) {
        YouTubeVideoAdapter adapter = $adapter;
        YouTubeVideoAdapter.VideoViewHolder holder = $holder;
        adapter.getClass();
        int position = holder.getAdapterPosition();
        // A negative adapter position means the holder is not bound to an item, for example while
        // it is being removed, so the click is ignored.
        if (position < 0) {
            return;
        }
        YouTubeSearchFragment fragment = adapter.fragment;
        if (fragment.searchBar.isKeyboardOpen()) {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
        // The video is looked up by that position in the fragment's adapter list.
        YouTubeVideo selectedVideo = (YouTubeVideo) fragment.videoAdapter.videos.get(position);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(("com.ixvano.android.msg.intent.extra." +
                "EXTRA_YOUTUBE_VIDEO_URL"), selectedVideo.videoUrl);
        resultIntent.putExtra(("com.ixvano.android.msg.intent.extra." +
                "YOUTUBE_VIDEO_THUMB_URL"), selectedVideo.thumbnailUrl);

        fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        fragment.getActivity().finish();
    }
}
