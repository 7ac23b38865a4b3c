package com.ixvano.android.msg.overlays.engine

/** Keeps the overlays asked for while the app was busy asking for permissions, in order. */
object OverlayService {
    @JvmField
    val postponed: MutableList<Pair<Class<*>, Int>> = java.util.concurrent.CopyOnWriteArrayList()

    @JvmStatic
    fun postponeOverlay(overlayClass: Class<*>, id: Int) {
        postponed.add(overlayClass to id)
    }
}
