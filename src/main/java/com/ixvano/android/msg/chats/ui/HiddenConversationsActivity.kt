package com.ixvano.android.msg.chats.ui

import android.os.Bundle
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import unnamed.HiddenConversationsFragment

/**
 * The list of the hidden conversations ([HiddenConversationsFragment]) under the screen's toolbar,
 * which the list is handed for its title, search and selection.
 */
class HiddenConversationsActivity : BaseActivity() {

    init {
        logTag = "HiddenConversationsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hidden_conversations_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.hidden_conversations_list, HiddenConversationsFragment())
                .commitNow()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        val list = supportFragmentManager.findFragmentById(R.id.hidden_conversations_list) as? HiddenConversationsFragment
        list?.setToolbar(findViewById<CustomToolbar>(R.id.toolbar))
    }
}
