/*
 * Hosts the collections picker dialog. It passes the cid, profile id and collection list from its
 * arguments into a CollectionViewModel and observes the view model's collection and filter state,
 * while showCollections fills a RecyclerView. The toolbar's look follows the view model config,
 * and its color follows list scroll. The adapter's CollectionActions reports the pick to the
 * router fragment or opens the collection, and each close control dismisses the dialog.
 */
package app.collections

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppInitializer
import app.DraviNoApp
import app.webviewer.BaseDialogFragment
import app.ui4.installInsetsListener
import app.collection.viewmodel.CollectionViewModel
import app.publications2.DispatchLambda
import app.publications2.MainEventLambda
import ch.laregione.app.R
import com.evsanor.dravino.android.view.LoadingStatusView
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.view.expandablerecyclerview.models.ExpandableGroup

/**
 * Fragment that displays the collection dialog
 */

internal class CollectionsDialogFragment : BaseDialogFragment() {

    // Views

    private var toolbar: Toolbar? = null
    /**
     * Stays null until onCreateView, so showCollections leaves the list untouched before then.
     */
    private var collectionsList: RecyclerView? = null
    private var loadingStatus: LoadingStatusView? = null

    // ViewModel

    val viewModel by viewModels<CollectionViewModel> { viewModelProvider }
    /**
     * Set in onAttach only when AppInitializer.instance and its contentRepository exist. viewModel
     * is created lazily on first use, so reading it before this is set throws.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (AppInitializer.instance)
            ?.contentRepository
            ?.let { viewModelProvider = it.viewModelFactoryProvider.get() }

        // Attaches the fragment helper to the host activity when one is present.
        activity?.let {
            DraviNoApp.getExistingInstance().fragmentHelper
                .attach(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.collections_popup, container, false)

        // A missing cid becomes an empty string, while a missing profile id or collection list is
        // passed as null.
        viewModel.initialize(
            arguments?.getString("COLLECTIONS_CID").orEmpty(),
            arguments?.getString("COLLECTIONS_PROFILE_ID"),
            arguments?.getParcelableArrayList<com.evsanor.dravino.android.reading.nativeflow.model.Collection>("COLLECTIONS")?.toList()
        )

        viewModel.collectionState.observe(viewLifecycleOwner, Observer(DispatchLambda(this, 3)::invoke))
        viewModel.filterState.observe(viewLifecycleOwner, Observer(MainEventLambda(this, 2)::invoke))

        toolbar = view.findViewById(R.id.oem_collections_toolbar)
        loadingStatus = view.findViewById(R.id.collections_loading_status_view)

        collectionsList = view.findViewById<RecyclerView>(R.id.collections_list)?.apply {

            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(ToolbarScrollListener(view.findViewById(R.id.oem_collections_toolbar)))
        }

        // The title and logo take turns: showLogo shows the logo and hides the title, and
        // otherwise the reverse.
        toolbar?.run {
            findViewById<TextView>(R.id.oem_collections_title)?.visibility =
                if (viewModel.config.appearance.showLogo) View.GONE else View.VISIBLE

            findViewById<ImageView>(R.id.oem_collections_logo)?.run {
                // The logo is tinted with colorOnSecondary only while filtering is enabled.
                if (viewModel.isFilterEnabled)
                    setColorFilter(requireContext().getColor(R.color.colorOnSecondary))
                visibility = if (viewModel.config.appearance.showLogo) View.VISIBLE else View.GONE
            }

            findViewById<ImageView>(R.id.oem_collections_close)?.setOnClickListener {
                dismiss()
            }
        }
        // The loading view's button also closes the dialog.
        loadingStatus?.button?.setOnClickListener { dismiss() }

        view.findViewById<View>(R.id.root).installInsetsListener()

        return view
    }

    /**
     * Shows the loaded collections: one group per top-level name (the part before the first '/'), holding every
     * collection under it in the order loaded. A group with nested collections opens and closes; a single-level one
     * is chosen directly. Choices go to [CollectionActions] with the profile the list was loaded for.
     */
    fun showCollections(collections: List<Collection>) {
        // LinkedHashMap keeps the groups in the order their first member appears. For example,
        // A/x, B, A/y gives group A with A/x and A/y, then group B with B, and only A expands.
        val byTitle = LinkedHashMap<String, MutableList<Collection>>()
        for (collection in collections) {
            byTitle.getOrPut(collection.name.substringBefore('/')) { ArrayList() }.add(collection)
        }
        val groups = ArrayList<ExpandableGroup<*>>()
        for ((title, items) in byTitle) {
            groups.add(ExpandableGroup(title, items))
        }
        // A fresh adapter is built on every call, with its listener and profile id set before it
        // serves any tap.
        collectionsList?.adapter = CollectionsAdapter(groups).apply {
            listener = CollectionActions(this@CollectionsDialogFragment)
            // The profile the list was loaded for (its query), also when the picker was opened without one.
            profileId = (collections as? app.social.CollectionList)?.query ?: arguments?.getString("COLLECTIONS_PROFILE_ID")
        }
    }
}
