/*
 * Builds the library screen. onCreateView gets the library view model from the app's content
 * repository, reads the title font sizes and offset from dimension resources, and inflates the
 * layout. It then wires the toolbar, app bar, overflow menu and downloads list to that model and
 * to this fragment. Loading state controls whether the toolbar actions are shown, through an
 * observer kept in the inherited subscription, and onResume marks the library button in the
 * navigation bar.
 */
package app.layout3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.bootstrap.AppInitializer
import app.issues.MyLibraryViewModel
import app.media.PredicateConsumer
import app.navigation.NavigationBarHost
import app.observers.CallbackObserver
import io.reactivex.internal.functions.Functions as ObservableDefaults
import app.webviewer.NewspaperInfoController
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.dravino.android.oem.publications.view.DownloadedView
import com.evsanor.dravino.android.oem.publications.view.ToolbarActionsView
import ch.laregione.app.R
import app.DraviNoApp

class MyLibraryFragment2 : NewspaperInfoController() {
    /**
     * These defaults are overwritten from dimension resources in onCreateView before the layout is
     * inflated.
     */
    var titleOffsetX = 48.0f

    lateinit var viewModel: MyLibraryViewModel

    var smallTitleFontSize = 12.0f
    var largeTitleFontSize = 20.0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // If the app instance or its repository is null, viewModel stays unset, and the first
        // access below throws UninitializedPropertyAccessException.
        val repoProvider = AppInitializer.instance?.contentRepository
        repoProvider?.let { viewModel = it.libraryViewModel() }

        smallTitleFontSize = resources.getDimension(R.dimen.publications_title_small_font)
        largeTitleFontSize = resources.getDimension(R.dimen.publications_title_large_font)
        titleOffsetX = resources.getDimension(R.dimen.publications_title_offset_x)

        val layout = inflater.inflate(
            R.layout.fragment_mylibrary_see_all,
            container,
            false
        )

        // Shows or hides the toolbar actions with each emitted value
        val loadingObserver = CallbackObserver(
            PredicateConsumer(11) { isLoading: Boolean ->
                val progress = layout.findViewById<ToolbarActionsView>(R.id.toolbar)
                // The toolbar actions are looked up again on each emission rather than captured
                // once.
                progress.visibility = if (isLoading) View.VISIBLE else View.GONE
            },
            ObservableDefaults.ON_ERROR_MISSING,
            ObservableDefaults.EMPTY_ACTION
        )
        viewModel.isLoadingSubject.subscribe(loadingObserver)
        // Adding the observer to subscription ties its lifetime to that container rather than to
        // this method.
        subscription.add(loadingObserver)

        val toolbarView=layout.findViewById<ToolbarActionsView>(R.id.toolbar)
        toolbarView.bindSelection(viewModel)
        val portraitProfile = DraviNoApp.getExistingInstance().appConfiguration.navigation.hideBackNavigation

        val toolbar = layout.findViewById<Toolbar>(R.id.main_toolbar)
        // When hideBackNavigation is true, the navigation icon is cleared; otherwise the white
        // back arrow is shown.
        toolbar.setNavigationIcon(
            if (portraitProfile) null else layout.resources.getDrawable(
                R.drawable.ic_arrow_back_white_24dp,
                null
            )
        )
        toolbar.setNavigationOnClickListener(com.braze.ui.inappmessage.views.c_2(this, 7))
        layout.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(ToolbarOffsetListener(this))

        val overflowMenu = layout.findViewById<View>(R.id.menu)
        overflowMenu.setOnClickListener(OverflowMenuClickListener(0,layout,this))

        layout.findViewById<DownloadedView>(R.id.downloads_view).loadItems(viewModel)

        return layout
    }

    override fun onResume() {
        super.onResume()
        val app = DraviNoApp.getExistingInstance()
        // Runs on every resume, so the library button becomes active again after the user returns
        // from another screen.
        app.navigationBarHost.setActiveButton(this, NavigationBarHost.ButtonName.MY_LIBRARY)
    }
}
