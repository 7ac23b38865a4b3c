/*
 * Handles clicks with a behaviour chosen by the action code, casting owner to a different type in
 * each branch. Code 0 toggles audio playback for the activity reached through a bottom bar action.
 * Code 1 finishes a chatbot categories activity. Any other code invokes owner as a no-argument
 * function. If owner's real type does not fit the action, the click throws ClassCastException.
 */
package unnamed

import android.media.AudioManager
import android.view.View
import com.ixvano.android.msg.announcements.RolloutBar
import com.ixvano.android.msg.components.bottombar.BottomBar
import com.ixvano.android.msg.components.bottombar.BottomBarAction
import com.ixvano.android.msg.media.ui.AudioPlayerActivity
import com.ixvano.android.msg.store.ui.chatbots.categories.ChatbotsCategoriesActivity

class ClickActionListener4(val owner: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        var source = owner
        when (action) {
            0 -> {
                val barIndex = BottomBar.DEFAULT_INDEX
                val playClickHandler = (source as BottomBarAction).clickHandler as PlayClickHandler
                val DefaultIndex = AudioPlayerActivity.DEFAULT_INDEX
                val audioPlayerActivity = playClickHandler.activity
                // This is a toggle: a player that is already playing is paused; otherwise a volume
                // reading is logged and playback of the activity's file path starts.
                if ((AudioServiceLocator.getPlayer() as AudioManagerImpl).isPlaying()) {
                    (AudioServiceLocator.getPlayer() as AudioManagerImpl).pause()
                } else {
                    AppLog.debug(
                        audioPlayerActivity.logTag,
                        "createPlayAction.setAction",
                        "Media Volume Level: " + (audioPlayerActivity.getSystemService("audio") as AudioManager).getStreamVolume(
                            3
                        )
                    )
                    (AudioServiceLocator.getPlayer() as AudioManagerImpl).play(
                        -1, audioPlayerActivity.filePath
                    )
                }
            }
            1 -> {
                var chatbotsCategoriesActivity = owner as ChatbotsCategoriesActivity
                val searchFragment = ChatbotsCategoriesActivity.DEFAULT_INDEX
                chatbotsCategoriesActivity.finish()
            }
            else -> {
                val defaultValue = RolloutBar.defaultValue
                // Every code other than 0 or 1 lands here, so owner must be a () -> Unit.
                val listener = owner as () -> Unit
                listener()
            }
        }
    }

}
