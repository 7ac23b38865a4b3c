package com.ixvano.android.msg.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.settings.SettingsManager
import unnamed.AppSettings
import unnamed.BaseFragment
import unnamed.SettingGroup
import unnamed.SettingsListFragment

/**
 * The settings shown through navigation: a toolbar over a navigation host whose start screen is
 * the top-level settings list and whose other screens are the settings collections (see
 * [AppSettings.buildDestinations]). The settings lists inside it use this toolbar instead of their
 * own.
 */
class SettingsListNavFragment : BaseFragment() {

    /** The toolbar shown over the settings lists; null while there is no view. */
    var toolbar: CustomToolbar? = null
        private set

    private var navHost: NavHostFragment? = null

    /** The id of the navigation host's container, kept so a restored host finds its container again. */
    private var hostViewId = View.NO_ID

    /** Whether the toolbar is on screen. */
    val isToolbarShown: Boolean
        get() = toolbar?.visibility == View.VISIBLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val bar = CustomToolbar(context)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        toolbar = bar
        val hostView = FragmentContainerView(context)
        if (hostViewId == View.NO_ID) {
            hostViewId = savedInstanceState?.getInt(STATE_HOST_VIEW_ID, View.NO_ID) ?: View.NO_ID
        }
        if (hostViewId == View.NO_ID) {
            hostViewId = View.generateViewId()
        }
        hostView.id = hostViewId
        root.addView(hostView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val host = childFragmentManager.findFragmentById(hostView.id) as? NavHostFragment
            ?: NavHostFragment().also {
                childFragmentManager.beginTransaction().replace(hostView.id, it).setPrimaryNavigationFragment(it).commitNow()
            }
        navHost = host
        buildGraph(host)
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_HOST_VIEW_ID, hostViewId)
    }

    override fun onDestroyView() {
        toolbar = null
        navHost = null
        super.onDestroyView()
    }

    /** The settings shown are no longer available: goes back a screen, or closes when at the start. */
    fun onSettingsUnavailable() {
        val controller = navHost?.navController
        if (controller == null || !controller.navigateUp()) {
            activity?.finish()
        }
    }

    private fun buildGraph(host: NavHostFragment) {
        val controller = host.navController
        val provider = controller.navigatorProvider
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        val start = provider.getNavigator(FragmentNavigator::class.java).createDestination()
        start.id = View.generateViewId()
        start.setClassName(SettingsListFragment::class.java.name)
        graph.addDestination(start)
        val settings = SettingsManager.getInstance() as AppSettings
        for (setting in settings.copySettings()) {
            if (setting is SettingGroup) {
                val destinations = AppSettings.buildDestinations(controller, setting)
                graph.addDestinations(destinations)
                if (destinations.isNotEmpty()) {
                    start.putAction(destinations[0].id, destinations[0].id)
                }
            }
        }
        graph.startDestination = start.id
        controller.graph = graph
    }

    private companion object {
        private const val STATE_HOST_VIEW_ID = "hostViewId"
    }
}
