package com.ixvano.android.msg.utils

import android.content.Context
import android.content.res.Configuration
import com.dortatra.wcl.COMLibApp

/**
 * Screen size checks: a large screen is one whose smallest width is at least 600dp (tablets);
 * on such screens the app shows lists and conversations side by side (dual pane).
 */
object ScreenUtils {
    private const val LARGE_SCREEN_MIN_WIDTH_DP = 600

    @JvmStatic
    fun isLargeScreen(context: Context?): Boolean {
        val configuration: Configuration = (context ?: COMLibApp.getContext()).resources.configuration
        return configuration.smallestScreenWidthDp >= LARGE_SCREEN_MIN_WIDTH_DP
    }

    @JvmStatic
    fun isLargeScreen(): Boolean = isLargeScreen(null)

    /** Whether the list and the opened conversation are shown together. */
    @JvmStatic
    fun isDualPane(): Boolean = isLargeScreen(null)
}
