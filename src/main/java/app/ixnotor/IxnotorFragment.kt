/*
 * Shows the subscriptions of one service, identified by the "service_id" argument, with an
 * unsubscribe action per row. onCreateView obtains the view model through a factory from the DI
 * component and starts loading only for a fresh view model. It then observes error dialogs, the
 * loading flag and the subscription list before inflating the layout and wiring toolbar, status
 * view and list adapter. onDestroyView drops the view references.
 */
package app.ixnotor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ComponentImpl
import app.core.Resource
import app.di.AztecWriter as ActivityRegistry
import preferences.PreferenceAdapter as SubscriptionsAdapter
import articles.ArticleItem as SubscriptionViewModel
import app.ui3.LoadingStatusBinder
import app.webviewer.BaseController
import ch.laregione.app.R
import com.applovin.impl.t9_2
import com.evsanor.dravino.android.newspaperview.ActionClickListener
import com.evsanor.dravino.android.view.LoadingStatusView
import provider.SubscriptionsViewModel

class IxnotorFragment : BaseController() {
    /**
     * Must already be set when the DI component is null, otherwise reading it in onCreateView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    override fun getTitle(): String
        = getString(R.string.pref_ixnotor)

    private var recyclerView: RecyclerView? = null
    private var statusView: LoadingStatusView? = null
    lateinit var viewModel: SubscriptionsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val componentImpl = ActivityRegistry.component
        if (componentImpl != null) {
            viewModelProvider = (componentImpl as ComponentImpl).viewModelFactoryProvider.get()
        }
        // Scoped to the fragment's viewModelStore, so the view model outlives view recreation and
        // the null-serviceId check below starts loading only once.
        val vmProvider = ViewModelProvider(this.viewModelStore, viewModelProvider)
        viewModel = vmProvider[SubscriptionsViewModel::class.java]

        val serviceId = args.getLong("service_id")
        if (viewModel.serviceId == null) {
            viewModel.serviceId = serviceId
            // The list is reset to an empty resource before the first load begins.
            viewModel.subscriptions.value = Resource.Empty(false)
            viewModel.loadServiceSubscriptions()
        }
        val context = requireContext()
        // Type 0 shows an error dialog on the activity whenever an ErrorEvent carries a non-null
        // message.
        val dialogStateCallback = SwitchingCallback(this, 0)
        viewModel.dialogState.observe(viewLifecycleOwner, dialogStateCallback)
        // True shows the progress dialog, while false or null hides it.
        viewModel.loading.observe(viewLifecycleOwner) { value ->
            if (value == true) {
                this@IxnotorFragment.showProgressDialog(null)
            } else {

                this@IxnotorFragment.hideProgressDialog()
            }
        }
        // Title and summary joined by a newline are shown by the status view when the list is
        // empty.
        val emptyMessage = String.format(
            "%s\n%s",
            context.getString(R.string.subscriptions_no_subscriptions_title),
            context.getString(R.string.subscriptions_no_subscriptions_title_summary)
        )
        // Rows fall back to an empty list when the resource carries no data, and submission is
        // skipped when no SubscriptionsAdapter is attached.
        val subscriptionsObserver = Observer<Resource<List<SubscriptionViewModel>>> { value ->
            if (value != null) {
                LoadingStatusBinder.bind(value, statusView, null, emptyMessage)
            }
            val data: List<SubscriptionViewModel> = value.getData() ?: emptyList<SubscriptionViewModel>()
            (recyclerView?.adapter as? SubscriptionsAdapter)?.submitList(data)
        }
        viewModel.subscriptions.observe(viewLifecycleOwner, subscriptionsObserver)

        // LiveData delivers values only once the view lifecycle is started, so the observers above
        // run after recyclerView and statusView are assigned below.
        val view = inflater.inflate(R.layout.pr_ixnotor, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(ActionClickListener(this, 1))
        }

        recyclerView = view.findViewById(R.id.ixnotor_list)
        val toolbarElement = view.findViewById<Toolbar>(R.id.toolbar)
        if (toolbarElement != null) {
            val args = arguments
            // The toolbar is hidden when there are no arguments or "hideToolbar" is true, and
            // shown otherwise.
            val visibility = if ((args == null) || (args.getBoolean("hideToolbar"))) {
                View.GONE
            } else {
                View.VISIBLE
            }
            toolbarElement.visibility = visibility
        }

        statusView = view.findViewById(R.id.ixnotor_status_view)
        if (statusView != null && statusView!!.button != null) {
            statusView!!.button.setOnClickListener(t9_2(this, 2))
        }
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(view.context)
        }
        if (recyclerView != null) {
            val adapter = SubscriptionsAdapter()
            // Each row's unsubscribe action reports back to this fragment.
            adapter.listener = UnsubscribeDialogListener(this)
            recyclerView!!.adapter = adapter
        }
        return view
    }

    /**
     * The view references are cleared so the fragment does not keep a destroyed view hierarchy
     * alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        statusView = null
    }

    companion object {
        /** A new auto-delivery page (MoreFragment pushes it from its settings rows). */
        @JvmStatic
        fun getInstance(): IxnotorFragment = IxnotorFragment()
    }
}
