package unnamed

import android.content.Context

/** Makes the options of a marker, with the texts of [Context]. */
fun interface MarkerOptionsFactory {
    fun create(context: Context): MapMarkerOptions
}
