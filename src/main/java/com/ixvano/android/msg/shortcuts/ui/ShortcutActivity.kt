/*
 * Turns a launcher shortcut's intent into at most one started screen and then closes at once.
 * onCreate reads the shortcut only on a fresh creation, openShortcut maps the action code to an
 * IntentCreator intent, and start hands that intent to ActivityLauncher, logging when nothing can
 * handle it.
 */
package com.ixvano.android.msg.shortcuts.ui

import android.content.Intent
import android.os.Bundle
import com.ixvano.android.msg.BaseActivity
import unnamed.ActivityLauncher
import unnamed.IntentCreator
import unnamed.AppLog
import unnamed.UriUtils

/**
 * Opens what a home screen shortcut stands for, then closes: by the shortcut action
 * ("com.ixvano.android.msg.intent.extra.EXTRA_SHORTCUT_ACTION") a new chat (1), a new group chat
 * (2), the invitation of friends (3), or the conversation whose peer is the intent's data (5, the
 * conversation shortcuts).
 */
class ShortcutActivity : BaseActivity() {

    init {
        logTag = "ShortcutActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance skips this, so the target is not opened a second time.
        if (savedInstanceState == null) {
            openShortcut(intent)
        }
        // Runs in every case, so this activity never stays on screen.
        finish()
    }

    private fun openShortcut(intent: Intent?) {
        // A null intent or a missing extra gives 0, which falls through to the app home.
        val action = intent?.getIntExtra(EXTRA_SHORTCUT_ACTION, 0) ?: 0
        AppLog.info(logTag, "openShortcut", "action=$action")
        when (action) {
            1 -> start(IntentCreator.createSingleChatComposerIntent(this))
            2 -> start(IntentCreator.createGroupChatComposerIntent(this, 0))
            // This call starts its screen itself, bypassing start and its logging.
            3 -> IntentCreator.startInviteFriendsByExternalApplication(this)
            5 -> {
                // Data that does not parse as a conversation peer falls back to the app home.
                val uri = UriUtils.fromString(intent?.data?.toString(), false, false)
                if (uri == null) {
                    AppLog.warn(logTag, "openShortcut", "Invalid conversation. data=${intent?.data}")
                    start(IntentCreator.createGoAppHomeIntent(this))
                } else {
                    start(IntentCreator.createChatIntent(this, uri, false, null, -1, false))
                }
            }
            else -> start(IntentCreator.createGoAppHomeIntent(this))
        }
    }

    private fun start(intent: Intent) {
        if (!ActivityLauncher.tryStart(this, intent)) {
            AppLog.warn(logTag, "start", "No application to handle intent. $intent")
        }
    }

    companion object {
        private const val EXTRA_SHORTCUT_ACTION = "com.ixvano.android.msg.intent.extra.EXTRA_SHORTCUT_ACTION"
    }
}
