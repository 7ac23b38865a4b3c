package com.ixvano.android.msg.components

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's web view (web pages opened inside the app), inflatable from layouts.
 */
open class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr)
