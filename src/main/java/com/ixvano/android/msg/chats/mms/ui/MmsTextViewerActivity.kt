package com.ixvano.android.msg.chats.mms.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.MmsTextViewerFragment

/**
 * Shows the text of a multimedia message ([MmsTextViewerFragment]). The intent gives the chat
 * (CHAT_URI), the search words to highlight (EXTRA_SEARCH_CRITERIA), the message's subject
 * (MMS_SUBJECT) and its text file (FILE_PATH, FILE_CHARSET, FILE_ENCODING).
 */
class MmsTextViewerActivity : FragmentHostActivity() {

    init {
        logTag = "MmsTextViewerActivity"
    }

    override fun createFragment(): Fragment {
        val extras = intent?.extras ?: Bundle()
        val args = Bundle()
        args.putSerializable("chat_uri", extras.getSerializable("$EXTRA.CHAT_URI"))
        args.putString("search_criteria", extras.getString("$EXTRA.EXTRA_SEARCH_CRITERIA"))
        args.putString("subject", extras.getString("$EXTRA.MMS_SUBJECT"))
        args.putString("file_path", extras.getString("$EXTRA.FILE_PATH"))
        args.putString("charset", extras.getString("$EXTRA.FILE_CHARSET"))
        args.putString("encoding", extras.getString("$EXTRA.FILE_ENCODING"))
        val fragment = MmsTextViewerFragment()
        fragment.arguments = args
        return fragment
    }

    companion object {
        private const val EXTRA = "com.ixvano.android.msg.intent.extra"
    }
}
