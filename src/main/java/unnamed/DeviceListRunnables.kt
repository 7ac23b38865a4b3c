package unnamed

import android.view.View

/**
 * Shows the devices loaded ([devices]) on the device management screen ([target]); with none, the
 * empty state and its retry button show instead of the list. Only [kind] 0 is known.
 */
class DevicesLoadedRunnable(private val kind: Int, private val target: Any, private val devices: List<DeviceInfo?>) : Runnable {
    override fun run() {
        if (kind != 0) {
            AppLog.warning("DevicesLoadedRunnable", "run", "unknown kind=$kind for $target")
            return
        }
        val fragment = target as DeviceManagementFragment
        val adapter = fragment.adapter
        if (!ActivityStateChecker.isFragmentAvailable(fragment) || adapter == null) {
            return
        }
        adapter.items = devices.filterNotNull().toMutableList()
        adapter.notifyDataSetChanged()
        DeviceListViews.showEmpty(fragment, adapter.items.isEmpty())
    }
}

/**
 * Shows the changed device [device] ([deviceId]) on the device management screen ([target]); a
 * device not shown yet is added. Only [kind] 0 is known.
 */
class DeviceUpdatedRunnable(private val target: Any, private val deviceId: String?, private val device: ResponseDevice,
                            private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 0) {
            AppLog.warning("DeviceUpdatedRunnable", "run", "unknown kind=$kind for $target")
            return
        }
        val fragment = target as DeviceManagementFragment
        val adapter = fragment.adapter
        if (!ActivityStateChecker.isFragmentAvailable(fragment) || adapter == null) {
            return
        }
        val info = DeviceInfoParser.parse(device)
        val index = adapter.indexOf(deviceId ?: device.identifier)
        if (index >= 0) {
            adapter.items[index] = info
            adapter.notifyItemChanged(index)
        } else {
            adapter.items.add(info)
            adapter.notifyItemInserted(adapter.items.size - 1)
        }
        DeviceListViews.showEmpty(fragment, false)
    }
}

/** Brings the device [device] picked into view on the device management screen ([target]). Only [kind] 0 is known. */
class DeviceSelectedRunnable(private val target: Any, private val device: ResponseDevice, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 0) {
            AppLog.warning("DeviceSelectedRunnable", "run", "unknown kind=$kind for $target")
            return
        }
        val fragment = target as DeviceManagementFragment
        val adapter = fragment.adapter
        if (!ActivityStateChecker.isFragmentAvailable(fragment) || adapter == null) {
            return
        }
        val index = adapter.indexOf(device.identifier)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
            fragment.recyclerView?.scrollToPosition(index)
        }
    }
}

/**
 * Runs on a screen after a posted change, as [kind] picks: 2 the device [payload] (its id) is taken
 * off the device management screen ([target]).
 */
class PostRunnable(private val kind: Int, private val target: Any, private val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val fragment = target as DeviceManagementFragment
                val adapter = fragment.adapter
                if (!ActivityStateChecker.isFragmentAvailable(fragment) || adapter == null) {
                    return
                }
                val index = adapter.indexOf(payload as String)
                if (index >= 0) {
                    adapter.items.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
                DeviceListViews.showEmpty(fragment, adapter.items.isEmpty())
            }
            else -> AppLog.warning("PostRunnable", "run", "unknown kind=$kind for $target")
        }
    }
}

/** Switches the device management screen between its list and its empty state. */
object DeviceListViews {
    /** Shows the empty state (with its retry button) when [empty], else the list. */
    @JvmStatic
    fun showEmpty(fragment: DeviceManagementFragment, empty: Boolean) {
        fragment.recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
        fragment.emptyContainer?.visibility = if (empty) View.VISIBLE else View.GONE
    }
}

/** The toolbar's navigation action of a screen ([fragment]): it goes back. */
class RetryToolbarAction(private val fragment: WmcBaseFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.activity?.onBackPressed()
    }
}

/** The retry button of the device management screen: the devices are asked for again. */
class RetryClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        (com.ixvano.android.msg.devicemanagement.DeviceManagement.getInstance() as DeviceManagementAdapter).refreshDevices()
    }
}
