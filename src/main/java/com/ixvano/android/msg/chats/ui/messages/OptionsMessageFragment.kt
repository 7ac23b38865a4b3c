package com.ixvano.android.msg.chats.ui.messages

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.dortatra.wcl.HistoryEntry
import unnamed.BaseChatFragment

/**
 * A message row that asks the user to pick one of [options] (named [name]); while they are
 * shown ([optionsShown]) the chat's text input waits for the choice.
 */
abstract class OptionsMessageFragment<T : ViewDataBinding>(
    context: Context,
    chatFragment: BaseChatFragment,
    historyEntry: HistoryEntry
) : MessageBaseFragment<T>(context, chatFragment, historyEntry) {

    /** The options offered. */
    @JvmField
    var options: Array<CharSequence>? = null

    /** The name of the choice asked for. */
    @JvmField
    var name: String? = null

    /** Whether the options are shown. */
    @JvmField
    var optionsShown: Boolean = false

    /** The text typed in the row's input. */
    @JvmField
    var inputText: String = ""
}
