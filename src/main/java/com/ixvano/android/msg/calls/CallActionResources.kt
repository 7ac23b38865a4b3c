package com.ixvano.android.msg.calls

import android.content.Context
import androidx.annotation.AttrRes
import com.ixvano.android.msg.R

/**
 * Icons, captions and states of the kinds of voice call a number can be called with: 1 a call
 * (the network chooses), 2 a voice-only call over the data network, 3 and 4 the same as an
 * enriched call (with a subject, picture or location); [lineIdentity] is the line (SIM) used,
 * null for the default one.
 */
object CallActionResources {

    const val ACTION_NONE = 0
    const val ACTION_CALL = 1
    const val ACTION_VOICE_ONLY = 2
    const val ACTION_ENRICHED_CALL = 3
    const val ACTION_ENRICHED_VOICE_ONLY = 4

    /** The resources of a call kind, as the contact profile reads them. */
    object Labels {

        @AttrRes
        @JvmStatic
        fun getIconAttr(context: Context?, action: Int, lineIdentity: String?): Int = when (action) {
            ACTION_VOICE_ONLY, ACTION_ENRICHED_VOICE_ONLY -> R.attr.contactActionVoiceOnlyIcon
            else -> R.attr.contactActionCallIcon
        }

        /** The caption of the call kind, with the line when one is chosen. */
        @JvmStatic
        fun getTitle(context: Context?, action: Int, lineIdentity: String?): String {
            if (context == null) return ""
            val label = context.getString(
                when (action) {
                    ACTION_VOICE_ONLY -> R.string.call_action_voice_only
                    ACTION_ENRICHED_CALL -> R.string.call_action_enriched_call
                    ACTION_ENRICHED_VOICE_ONLY -> R.string.call_action_enriched_voice_only
                    else -> R.string.call_action_call
                }
            )
            return if (lineIdentity.isNullOrEmpty()) label else "$label ($lineIdentity)"
        }

        /** 1 for an enriched call kind, 0 otherwise. */
        @JvmStatic
        fun getState(action: Int, lineIdentity: String?): Int =
            if (action == ACTION_ENRICHED_CALL || action == ACTION_ENRICHED_VOICE_ONLY) 1 else 0
    }

    /** The resources of a call kind, as the chat screens read them. */
    object CallActionLabels {

        @AttrRes
        @JvmStatic
        fun getIconAttr(context: Context?, action: Int, lineIdentity: String?): Int = Labels.getIconAttr(context, action, lineIdentity)

        @JvmStatic
        fun getLabel(context: Context?, action: Int, lineIdentity: String?): String = Labels.getTitle(context, action, lineIdentity)

        /** The theme attribute of the colour marking the call kind; 0 for none. */
        @AttrRes
        @JvmStatic
        fun getIndicatorColor(action: Int, lineIdentity: String?): Int =
            if (Labels.getState(action, lineIdentity) == 1) R.attr.contactActionEnrichedIndicatorColor else 0
    }
}
