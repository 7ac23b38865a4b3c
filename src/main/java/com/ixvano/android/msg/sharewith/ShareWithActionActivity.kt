package com.ixvano.android.msg.sharewith

import com.ixvano.android.msg.FragmentHostActivity
import unnamed.DialogHost
import unnamed.DialogManager3

/** Picks the recipients of shared content (`unnamed.ShareWithChatComposerFragment`). */
class ShareWithActionActivity : FragmentHostActivity(), DialogHost {

    init {
        logTag = "ShareWithActionActivity"
    }

    override val fragmentClassName: String? = "unnamed.ShareWithChatComposerFragment"

    /** Closes the loading dialog shown while a share is prepared. */
    fun hideLoadingDialog() {
        DialogManager3.dismissDialog(this, LOADING_DIALOG_ID)
    }

    companion object {
        /** No share action. */
        const val NONE = 0

        /** The id of the loading dialog shown while a share is prepared. */
        const val LOADING_DIALOG_ID = "com.ixvano.android.msg.SHARE_WITH_LOADING"

        /** The share action taken when none is named ([NONE]). */
        @JvmField
        val defaultValue: Int = NONE
    }
}
