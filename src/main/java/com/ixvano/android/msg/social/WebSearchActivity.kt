package com.ixvano.android.msg.social

import com.ixvano.android.msg.FragmentHostActivity

/**
 * A web search of the quick share (GIFs, Google Images, YouTube): the search screen named by the
 * intent ([EXTRA_FRAGMENT]); the pick is its result.
 */
class WebSearchActivity : FragmentHostActivity() {

    init {
        logTag = "WebSearchActivity"
    }

    override val fragmentClassName: String?
        get() = intent?.getStringExtra(EXTRA_FRAGMENT)

    companion object {
        /** The class name of the search screen shown. */
        const val EXTRA_FRAGMENT = "com.ixvano.android.msg.intent.extra.WEB_SEARCH_FRAGMENT"
    }
}
