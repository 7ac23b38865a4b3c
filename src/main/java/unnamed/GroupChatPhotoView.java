package unnamed;

import android.content.Context;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/** The screen that picks a group chat's photo: its context and the photo picked so far. */
public interface GroupChatPhotoView extends IWmcOverlay {
    Context getContext();

    FileStorePath getPhotoPath();
}
