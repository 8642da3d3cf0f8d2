package app.channels

import androidx.fragment.app.setFragmentResult
import channels.ui.ChannelsAdapter
import com.evsanor.dravino.android.core.catalog.Publication
import androidx.core.os.bundleOf

class NewspaperSelectListener(
    val fragment: ChannelsFragment
) : ChannelsAdapter.ItemClickListener {
    /**
     * On a tap, the chosen `cid` is set as the `channels` fragment result on the router fragment.
     * The dialog is dismissed even when there is no router fragment.
     */
    override fun onItemClick(newspaper: Publication) {
        fragment.routerFragment?.run {
            setFragmentResult(
                "channels",
                bundleOf("SELECTED_CID" to newspaper.cid)
            )
        }
        fragment.dismiss()
    }
}
