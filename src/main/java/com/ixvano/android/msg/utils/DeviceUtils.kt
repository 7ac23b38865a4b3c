package com.ixvano.android.msg.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.dortatra.wcl.COMLibApp

/** Device facts: orientation, tablet form factor, and the manufacturer's name. */
object DeviceUtils {
    @JvmStatic
    fun isLandscape(): Boolean =
        COMLibApp.getContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isTablet(context: Context?): Boolean = ScreenUtils.isLargeScreen(context)

    @JvmStatic
    fun isTablet(): Boolean = ScreenUtils.isLargeScreen(null)

    /** The manufacturer as the device reports it, with its first letter in upper case. */
    @JvmStatic
    fun getManufacturerName(): String? {
        val manufacturer: String = Build.MANUFACTURER ?: return null
        return manufacturer.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
    }
}
