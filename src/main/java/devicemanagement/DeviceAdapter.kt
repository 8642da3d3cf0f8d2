/*
 * Shows account devices in a list, one row each with a name, a last-activity text and a
 * deauthorize button. The hosting fragment submits the lists and sets onDeviceClick, and each
 * row's button calls it with that row's device.
 */
package devicemanagement

import account2.UiAccountDevice
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeviceItemBinding
import ch.laregione.app.R
import java.text.SimpleDateFormat
import java.util.Locale

class DeviceAdapter : ListAdapter<UiAccountDevice, DeviceAdapter.DeviceViewHolder>(DeviceDiffCallback) {

    class DeviceViewHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val dateFormat = SimpleDateFormat("MM.dd.yyyy", Locale.US)
    /**
     * Defaults to a handler that ignores clicks, so rows bound before the fragment sets a handler
     * do nothing.
     */
    var onDeviceClick: (UiAccountDevice) -> Unit = NoOpClickHandler

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_management_view_holder, parent, false)
        return DeviceViewHolder(DeviceItemBinding.bind(view))
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = getItem(position)
        holder.binding.apply {
            val context = holder.itemView.context
            // The current device gets no deauthorize button and shows a fixed label instead of a
            // date.
            deauthorize.isGone = device.isCurrentDevice
            lastActive.text = if (device.isCurrentDevice) {
                context.getString(R.string.device_management_this_device)
            } else {
                // The resource string is used as a format pattern and receives the date as
                // month.day.year, written with the US locale.
                context.getString(R.string.device_management_date).format(dateFormat.format(device.lastActiveAt))
            }
            name.text = device.clientName
            deauthorize.setOnClickListener { onDeviceClick(device) }
        }
    }

    private object NoOpClickHandler: (UiAccountDevice) -> Unit {
        override fun invoke(device: UiAccountDevice) { }
    }

    private object DeviceDiffCallback : DiffUtil.ItemCallback<UiAccountDevice>() {
        /**
         * Rows count as the same item only when the whole objects are equal, and their contents
         * count as unchanged when the activation numbers match.
         */
        override fun areItemsTheSame(
            oldItem: UiAccountDevice,
            newItem: UiAccountDevice
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: UiAccountDevice,
            newItem: UiAccountDevice
        ): Boolean = oldItem.activationNumber == newItem.activationNumber
    }
}
