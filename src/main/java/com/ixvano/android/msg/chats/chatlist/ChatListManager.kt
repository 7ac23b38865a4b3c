package com.ixvano.android.msg.chats.chatlist

import unnamed.ChatList
import unnamed.ChatListManagerImpl
import unnamed.MainChatList

/**
 * The chat lists of the app. The main one ([getMainChatList]) is the list of all conversations,
 * with the sort mode the user chose ([SORT_MODES]).
 */
object ChatListManager {

    /** Sort by the time of the last message. */
    const val SORT_TIME = "TIME"

    /** Conversations with unread messages first. */
    const val SORT_UNREAD = "UNREAD"

    /** Pinned (favourite) conversations first. */
    const val SORT_FAVOURITES = "FAVOURITES"

    /** The sort modes the user can choose from, in the order they are offered. */
    @JvmField
    val SORT_MODES: Array<String> = arrayOf(SORT_TIME, SORT_UNREAD, SORT_FAVOURITES)

    /** The main chat list. */
    @JvmStatic
    fun getMainChatList(): ChatList = MainChatList.instance

    /** The manager that loads the registered chat lists. */
    @JvmStatic
    fun getInstance(): ChatListManagerImpl = ChatListManagerImpl.instance
}
