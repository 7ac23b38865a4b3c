package com.ixvano.android.msg.store.ui.languages

import com.ixvano.android.msg.FragmentHostActivity

/** Picks a language for the store search (`unnamed.LanguagePickerFragment`); the pick is its result. */
class LanguagePickerActivity : FragmentHostActivity() {

    init {
        logTag = "LanguagePickerActivity"
    }

    override val fragmentClassName: String? = "unnamed.LanguagePickerFragment"
}
