/*
 * Picks a chatbot avatar drawable from a themed resource array and decides, per network setting
 * id, whether a setting value counts as active. For a given array, getAvatarResource maps the same
 * id to the same slot on every call, so a bot keeps its avatar.
 */
package unnamed

import android.content.res.TypedArray
import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp

public class ChatbotAvatarResolver : ChatbotHelper {

    public companion object {
        @JvmField
        public val AVATAR_INSTANCE: ChatbotAvatarResolver = ChatbotAvatarResolver()
        @JvmField
        public val SETTING_INSTANCE: ChatbotAvatarResolver = ChatbotAvatarResolver()

        @DrawableRes
        @JvmStatic
        public fun getAvatarResource(id: String?): Int {
            @Suppress("UNUSED_VARIABLE")
            val isStarted = WmcApplication.isStarted
            // The array comes from a theme attribute, so the avatar set can differ between themes.
            // It must be recycled, which happens just before returning.
            val obtainTypedArray: TypedArray = COMLibApp.getContext().resources
                    .obtainTypedArray(ThemeResolver.resolve(R.attr.chatbotAvatarImagesArray))
            val idx2avatar: Int
            if (TextUtils.isEmpty(id)) {
                // A null or empty id falls back to the first entry, and 0 is returned if that
                // entry has no resource.
                idx2avatar = obtainTypedArray.getResourceId(0, 0)
            } else {
                // Math.abs(Int.MIN_VALUE) stays negative, so the remainder is taken before the absolute value.
                // Otherwise, for example, a hash of -7 with 5 avatars gives index 2.
                val index = Math.abs(id.hashCode() % obtainTypedArray.length())
                idx2avatar = obtainTypedArray.getResourceId(index, 0)
            }
            obtainTypedArray.recycle()
            return idx2avatar
        }

        @JvmStatic
        public fun isSettingActive(value: Any, networkId: String): Boolean {
            // Each branch casts value to the type that setting stores, so a mismatched value
            // throws ClassCastException. Blocked and junk return true when their flag is off, mute
            // returns true when its type is off, and allow-mentions returns true when value
            // matches the stored setting. Unknown ids are logged and give false.
            when (networkId) {
                "settingBlocked" -> {
                    return !(value as Boolean)
                }
                "settingJunk" -> {
                    return (value as JunkPeerSync).isJunk.not()
                }
                "settingMute" -> {
                    return (value as MuteSetting).getType() == "off"
                }
                "settingMuteAllowMentions" -> {
                    val booleanValue = value as Boolean
                    return booleanValue == (SettingsManager.getInstance() as SettingsStore).getSetting(SettingKey.muteAllowMentions)
                }
                else -> {
                    Logger.logError(IllegalArgumentException("Unexpected networkId = ${networkId}"))
                    return false
                }
            }
        }
    }
}
