package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * The rows of the account's devices ([items]): each shows the device's name and whether it is this
 * device, logged out or being deactivated; a tap on a row offers the device's actions through the
 * [listener] (see [AdapterItemClickListener]).
 */
class DeviceListAdapter : RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    /** Told of the device management's changes by the screen that shows the list. */
    interface Listener {
        /** The device list is being asked for again. */
        fun onRefresh()

        /** [responseDevice] was picked. */
        fun onDeviceSelected(responseDevice: ResponseDevice)

        /** The devices are [items] (null or empty: none). */
        fun onDevicesLoaded(items: MutableList<ResponseDevice>?)

        /** The device [deviceId] changed to [device]. */
        fun onDeviceUpdated(deviceId: String?, device: ResponseDevice)

        /** The device [deviceId] left the account. */
        fun onDeviceRemoved(deviceId: String)
    }

    @JvmField
    var items: MutableList<DeviceInfo> = ArrayList()

    @JvmField
    var listener: Listener? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder =
        DeviceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_list_item, parent, false))

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = items[position]
        holder.name.text = device.name
        holder.status.setText(
            when {
                device.isCurrent -> R.string.settings_device_current
                device.isPending -> R.string.settings_device_pending
                device.status == 0 -> R.string.settings_device_logged_out
                else -> R.string.settings_device_logged_in
            }
        )
        holder.itemView.setOnClickListener(AdapterItemClickListener(2, this, device))
    }

    /** The position of the device [deviceId], or -1. */
    fun indexOf(deviceId: String?): Int = items.indexOfFirst { it.id == deviceId }

    /** A device row: its name and its state. */
    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val name: TextView = view.findViewById(R.id.tv_device_name)

        @JvmField
        val status: TextView = view.findViewById(R.id.tv_device_status)
    }
}
