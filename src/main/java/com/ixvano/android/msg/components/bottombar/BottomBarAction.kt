package com.ixvano.android.msg.components.bottombar

/** An action of a [BottomBar] under the name some screens use; the same class as [BottomBarItem]. */
typealias BottomBarAction = BottomBarItem
