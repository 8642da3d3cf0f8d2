/*
 * Shows a list of channels in a dialog, loaded from the channel ids passed in its arguments.
 * `onCreateView` builds the view model from the app's repository, seeds it with the ids and
 * observes its live data. `ChannelsUiCallback` of kind 0 then fills the list and loading status
 * from each result. `ToolbarScrollListener` tints the toolbar as the list scrolls, and
 * `onDestroyView` drops the view references so the callbacks' safe calls skip a destroyed view.
 */
package app.channels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.bootstrap.AppInitializer
import di.DiHelper as DependencyInjection
import app.webviewer.BaseDialogFragment
import ch.laregione.app.R
import channels2.ChannelsViewModel
import com.applovin.impl.mediation.debugger.ui.testmode.b_2
import com.applovin.impl.mediation.debugger.ui.testmode.c_2
import com.evsanor.dravino.android.view.LoadingStatusView

class ChannelsFragment : BaseDialogFragment() {
    lateinit var viewModel: ChannelsViewModel

    var channelsList: RecyclerView? = null
    var loadingStatus: LoadingStatusView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            DraviNoApp.getExistingInstance().analytics.trackFragmentStart(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is built only when both the initializer instance and its content
        // repository exist. The repository is checked by `DependencyInjection.check` first.
        AppInitializer.instance?.contentRepository?.let { dependency ->
            dependency.dependencies.provideRepository().let {
                DependencyInjection.check(it)
                viewModel = ChannelsViewModel(it)
            }
        }

        // A missing `CHANNEL_CIDS` argument becomes an empty list rather than null.
        val cids = arguments?.getStringArrayList("CHANNEL_CIDS")?.toList() ?: emptyList()
        // Names are set and loading starts only when the view model has no channel names yet, so
        // an existing list is not reloaded.
        if (viewModel.channelNames == null) {
            viewModel.channelNames = cids
            viewModel.loadChannels()
        }

        val view = inflater.inflate(R.layout.oem_channels, container, false)

        channelsList = view.findViewById(R.id.oem_channels_list)
        loadingStatus = view.findViewById(R.id.oem_channels_loading_status_view)

        channelsList?.run {
            val toolbar = view.findViewById<Toolbar>(R.id.oem_channels_toolbar)
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(ToolbarScrollListener(toolbar))
        }

        view.findViewById<View>(R.id.oem_channels_close)
            .setOnClickListener(b_2(this, 1))
        loadingStatus?.button?.setOnClickListener(c_2(this, 1))

        val onChannels = ChannelsUiCallback(this, 0)
        // The observer is tied to the view lifecycle, so results stop arriving once the view is
        // destroyed.
        viewModel.channelsLiveData.observe(viewLifecycleOwner) { resource ->
            onChannels(resource)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are released here, while the fragment itself may live on after its view is
        // gone.
        channelsList = null
        loadingStatus = null
    }
}
