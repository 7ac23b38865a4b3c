package unnamed

import com.ixvano.android.msg.media.ui.AudioPlayerActivity

/** The play/pause action of the audio player screen [activity]. */
class PlayClickHandler(@JvmField val activity: AudioPlayerActivity)
