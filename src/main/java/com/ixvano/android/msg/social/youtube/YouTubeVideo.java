package com.ixvano.android.msg.social.youtube;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One video of a YouTube search: its title, the URL it plays at and the URL of its thumbnail.
 */
public class YouTubeVideo {
    @Nullable
    public final String title;
    @NonNull
    public final String videoUrl;
    @Nullable
    public final String thumbnailUrl;

    public YouTubeVideo(@Nullable String title, @NonNull String videoUrl, @Nullable String thumbnailUrl) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return "YouTubeVideo{title=" + title + ", url=" + videoUrl + "}";
    }
}
