/*
 * Hosts the store hub screen. On first view creation it adds either a catalog grid or a
 * publications list as its child, observes its HubViewModel to open sign-in and a blocking
 * progress dialog, and routes filter taps to catalog, books or publication screens. isHome is
 * passed down to that child and decides which navigation button is highlighted on resume. The
 * back-stack listener added in onViewCreated and removed in onDestroyView pops leftover search
 * screens when this fragment is detached.
 */
package app.publications2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import app.AppComponentImpl
import app.DraviNoApp
import app.core.FragmentCallbackW as FragmentTransition
import app.flowutils.FragmentCallbacksAdapter
import app.layout.MultiHandler
import app.navigation.NavigationBarHost
import app.navigation.Router
import app.publications.hub.HubViewModel
import app.publications3.PublicationsCatalogFragment
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication

class LocalStoreHubFragment : RouterFragment(), FiltersAdapter.Listener {

    /**
     * containsKey tests only presence, so an IS_HOME argument of false still makes this true. The
     * value is computed once, when the fragment object is constructed.
     */
    val isHome = args.containsKey("IS_HOME") || !DraviNoApp.getExistingInstance().appConfiguration.hasMainInterface

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: HubViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onCreateView reads this factory, so it has to be set here in onAttach, which runs first.
        viewModelProvider = (AppComponent.component as AppComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[HubViewModel::class.java]
        viewModel.accountRequested.observe(viewLifecycleOwner, Observer {
            if (it) {
                showAccountManager()
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                showProgressDialog(cancelable = false)
            } else {
                hideProgressDialog()
            }
        })
        return inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup
    }

    /** The hub's service has no active account: the sign-in dialog opens over this screen. */
    fun showAccountManager() {
        pageController.openAuthorizationDialog(dialogRouter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!hasChildren()) {
            // The child receives this fragment's own arguments Bundle when there is one, so it
            // sees the same extras. Putting IS_HOME into it also writes into this fragment's
            // arguments.
            val bundle = arguments ?: Bundle()
            val fragment: Fragment = if (viewModel.appConfiguration.catalog.isCatalogGridOnHome) {
                bundle.putBoolean("IS_HOME", isHome)
                PublicationsCatalogFragment().apply { arguments = bundle }
            } else {
                bundle.putBoolean("IS_HOME", isHome)
                PublicationsFragment().apply { arguments = bundle }
            }
            popBackStacks()
            addFragmentWithTag(fragment, null, FragmentTransition.DEFAULT)
        }
        mainRouter?.addBackStackListener(backStackCallback)
        MultiHandler.currentService()?.let { viewModel.onViewCreated(it) }
    }

    override fun onResume() {
        super.onResume()
        if (isHome) {
            navController.setActiveButton(this, NavigationBarHost.ButtonName.HOME)
        } else {
            navController.setActiveButton(this, NavigationBarHost.ButtonName.LOCAL_STORE)
        }
    }

    override fun onDestroyView() {
        mainRouter?.removeBackStackListener(backStackCallback)
        super.onDestroyView()
    }

    val backStackCallback = FragmentCallbacksAdapter().apply {
        onFragmentDetached = { _, f ->
            if (f == this@LocalStoreHubFragment) {
                // pops the nested SearchFragments left on top of the stack
                var searchesCount = childFragments.count { it is SearchFragment }
                // Pops from the top until every SearchFragment is gone, taking any other fragments
                // above them too. For example, children [Publications, Search, Detail, Search]
                // give a count of 2; then Search (count 1), Detail (still 1) and Search (0) are
                // popped, leaving Publications.
                while (searchesCount > 0) {
                    val child = childFragments.last()
                    if (child is SearchFragment) {
                        searchesCount--
                    }
                    try {
                        popTopFragment()
                    } catch (e: Exception) {
                        t80.a_2.a.d(e)
                        // Without this break, a failed pop would leave the count unchanged and the
                        // loop would inspect the same top child again.
                        break
                    }
                }
            }
        }
    }

    override fun onFiltersClicked(filter: NewspaperFilter) {
        val hideFilters = filter.cid != null || filter.cidList.isNotEmpty()
        Router.openCatalog(pageController, this@LocalStoreHubFragment, filter, !hideFilters)
    }

    override fun onFilterSelected(filter: NewspaperFilter, v: View) {
        if (filter.cid != null) {
            pageController.showPublications(dialogRouter, filter.cid, null)
        } else {
            // cid is null in this branch, so hideFilters depends only on the two lists. For
            // example, a non-empty featuredByHotSpotCidList alone makes it true.
            val hideFilters = filter.cid != null || filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty()
            if (filter.type == Publication.PublicationType.Book && filter.booksFilter == null) {
                pageController.openBooksCatalog(this@LocalStoreHubFragment, filter, false)
                return
            }
            Router.openPublicationsCatalog(pageController, this@LocalStoreHubFragment, filter, hideFilters, !hideFilters)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first PublicationsFragment child gets the result. When the hub holds the
        // catalog grid instead, nothing is forwarded.
        childFragmentManager.fragments.firstOrNull { it is PublicationsFragment }
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
