package com.ixvano.android.msg.chats.ui.messages

import android.content.Context
import unnamed.HistoryEntryUtils
import unnamed.BaseChatFragment
import unnamed.CallGroup
import unnamed.GroupChatTitle
import unnamed.TopEntryBinding

/**
 * The header row on top of the messages of a group conversation (group chat, group MMS,
 * broadcast): the group's title and its participants.
 */
class TopEntry(context: Context, chatFragment: BaseChatFragment, @JvmField val group: CallGroup) :
    MessageBaseFragment<TopEntryBinding>(context, chatFragment, HistoryEntryUtils.getDefaultEntry()) {

    init {
        logTag = "TopEntry"
    }

    override val viewType: Int
        get() = VIEW_TYPE

    override fun isSelectable(): Boolean = false

    override fun onBind(binding: TopEntryBinding, position: Int) {
        super.onBind(binding, position)
        binding.title.text = GroupChatTitle.getTitle(context, group)
        binding.subtitle.text = GroupChatTitle.getSubtitle(context, group)
    }

    companion object {
        /** The view type of the header row; distinct from the other message row types. */
        const val VIEW_TYPE = 40
    }
}
