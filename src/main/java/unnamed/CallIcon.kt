package unnamed

import androidx.annotation.AttrRes
import com.ixvano.android.msg.R

/** The icons of the kinds of call, as theme attributes; [resolve] gives the drawable. */
enum class CallIcon(@AttrRes private val attr: Int) {
    IP_VOICE_CALL(R.attr.capabilityIconIpVoiceCallSelector),
    IP_VIDEO_CALL(R.attr.capabilityIconIpVideoCallSelector),
    CS_VOICE_CALL(R.attr.capabilityIconIpVoiceCallSelector);

    /** The drawable of the icon in the current theme; 0 when the theme has none or [enabled] is false. */
    fun resolve(enabled: Boolean): Int {
        if (!enabled) {
            return 0
        }
        val icon = ThemeResolver.resolveAttr(attr)
        return if (icon == ThemeResolver.UNRESOLVED) 0 else icon
    }
}
