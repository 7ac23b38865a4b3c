/*
 * Shows a web page in a WebView and keeps it across recreation: onViewCreated sets the view up and
 * either restores the saved history or loads the first address, onSaveInstanceState saves it, and
 * onDestroyView releases it.
 */
package com.ixvano.android.msg.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixvano.android.msg.R
import unnamed.FragmentButtonClickListener
import unnamed.WmcBaseFragment

/**
 * Shows the help pages (FAQ) of the app in a web view, from the address given in the arguments;
 * links stay inside the view, back goes back through the visited pages, close ends the screen.
 */
class FaqFragment : WmcBaseFragment() {

    /**
     * Null until the view exists and again after onDestroyView, so the save and back handlers
     * check it.
     */
    var webView: WebView? = null

    init {
        tag = "FaqFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.faq_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_faq_close).setOnClickListener(FragmentButtonClickListener(this, 2))
        val web: WebView = view.findViewById(R.id.wv_faq)
        // A plain WebViewClient keeps followed links in this view instead of handing them to a
        // browser.
        web.webViewClient = WebViewClient()
        webView = web
        if (savedInstanceState != null) {
            web.restoreState(savedInstanceState)
        } else {
            // The app's FAQ address is used when the arguments carry no address.
            val url = arguments?.getString(EXTRA_URL) ?: getString(R.string.faq_url)
            web.loadUrl(url)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        webView?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed(): Boolean {
        // Returning false lets the host handle back when there is no view or no earlier page.
        val web = webView ?: return false
        if (web.canGoBack()) {
            web.goBack()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        const val EXTRA_URL = "com.ixvano.android.msg.intent.extra.URL"
    }
}
