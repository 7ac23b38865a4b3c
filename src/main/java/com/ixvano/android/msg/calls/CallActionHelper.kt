package com.ixvano.android.msg.calls

import android.content.Context
import android.os.Bundle
import androidx.annotation.AttrRes
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import unnamed.CallNumberHelper
import unnamed.ChoiceBuilder
import unnamed.DialogBundle
import unnamed.DialogTextBuilder

/**
 * The voice call actions a number can be called with ([CallActionResources]: 1 a call, 2 voice
 * only, 3 and 4 the same as an enriched call) as the dialer shows them: their icon, label and
 * colour ([Labels]), and the dialog to choose one.
 */
object CallActionHelper {

    /**
     * How the voice call actions are shown in the dialer; the same resources as
     * [CallActionResources.Labels] (icon, caption), with the colour that marks an enriched call
     * resolved from the theme.
     */
    object Labels {

        /** The icon (theme attribute) of the action [option] on the default line. */
        @JvmStatic
        @AttrRes
        fun getDefaultIconAttr(option: Int): Int = CallActionResources.Labels.getIconAttr(null, option, null)

        /** The icon (theme attribute) of the action [option] on the line [simId]. */
        @JvmStatic
        @AttrRes
        fun getIconAttr(context: Context?, option: Int, simId: String?): Int =
            CallActionResources.Labels.getIconAttr(context, option, simId)

        /** The colour that marks the action [option] on the line [simId], 0 for none. */
        @JvmStatic
        fun getLineColor(option: Int, simId: String?): Int {
            val attr = CallActionResources.CallActionLabels.getIndicatorColor(option, simId)
            if (attr == 0) {
                return 0
            }
            val colorRes = unnamed.ThemeResolver.resolveAttr(attr)
            if (colorRes == unnamed.ThemeResolver.UNRESOLVED || colorRes == 0) {
                return 0
            }
            return androidx.core.content.ContextCompat.getColor(com.dortatra.wcl.COMLibApp.getContext(), colorRes)
        }

        /** The caption of the action [option] on the line [simId]. */
        @JvmStatic
        fun getLabel(context: Context, option: Int, simId: String?): CharSequence =
            CallActionResources.Labels.getTitle(context, option, simId)
    }

    /**
     * Adds to [dialog] the voice call actions [peer] can be called with: a call and a voice-only
     * call, on each line of the device when it has more than one. The chosen one comes back with
     * its action ("com.ixvano.android.msg.VOICE_CALL"), the peer and the line. The chat is offered
     * too when [chatAlwaysEnabled].
     */
    @JvmStatic
    fun setupVoiceActionDialog(context: Context?, dialog: DialogTextBuilder.Content, peer: URI, chatAlwaysEnabled: Boolean) {
        val lines = CallNumberHelper.getPhoneAccounts(context, false).map { it.handle }.ifEmpty { listOf<String?>(null) }
        for (line in lines) {
            for (action in intArrayOf(CallActionResources.ACTION_CALL, CallActionResources.ACTION_VOICE_ONLY)) {
                val option = choice("com.ixvano.android.msg.VOICE_CALL_" + action + "_" + (line ?: ""), peer, action, line)
                option.label = CallActionResources.Labels.getTitle(context, action, line)
                option.setIcon(unnamed.ThemeResolver.resolveAttr(CallActionResources.Labels.getIconAttr(context, action, line)))
                dialog.addChoice(option)
            }
        }
        if (chatAlwaysEnabled) {
            val data = DialogBundle(Bundle())
            data.put("com.ixvano.android.msg.URI", peer)
            val chat = ChoiceBuilder("com.ixvano.android.msg.CHAT")
            chat.label = R.string.call_action_chat.toString()
            chat.data = data
            dialog.addChoice(chat)
        }
    }

    private fun choice(id: String, peer: URI, action: Int, lineIdentity: String?): ChoiceBuilder {
        val data = DialogBundle(Bundle())
        data.put("com.ixvano.android.msg.URI", peer)
        data.put("com.ixvano.android.msg.VOICE_CALL", action)
        if (lineIdentity != null) {
            data.put("com.ixvano.android.msg.CALL_LINE_IDENTITY", lineIdentity)
        }
        val builder = ChoiceBuilder(id)
        builder.data = data
        return builder
    }
}
