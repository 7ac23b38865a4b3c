package com.ixvano.android.msg.chats.links.objects

/** The data loaded for a link of a chat, known by its [id]. */
class LinkData(@JvmField val id: String)
