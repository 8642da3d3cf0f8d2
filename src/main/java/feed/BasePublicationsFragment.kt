/*
 * Shared base for publication screens: it wires an injected factory into a NewspapersViewModel,
 * opens the publications editor for a result, and builds or clears an empty-state panel.
 * Subclasses call initViewModel, which initializes the model with the no_feed argument and then
 * hands control to their onContentReady. When the editor returns, handleActivityResult closes the
 * view mode, tells the model at once, and runs a delayed action on the main thread three seconds
 * later. The empty-state panel lives inside container and is rebuilt from scratch each time it is
 * shown after being hidden.
 */
package feed

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.hub.NewspapersViewModel
import app.ui3.RowBuilder
import app.webviewer.BaseController
import app.webviewer.ActivityResultHandler
import app.ads.placeholder.ViewFactory
import ads.AdsRepository
import app.config.AppConfig
import app.feed.FeedViewHolderFactory.Companion.dpToPx
import app.feed.FeedViewHolderFactory.Companion.fontScale
import app.publications.hub.RunnableAction
import ch.laregione.app.R
import com.evsanor.dravino.android.newspaperview.ActionClickListener
import com.evsanor.dravino.android.view.LoadingStatusView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

abstract class BasePublicationsFragment : BaseController(), ActivityResultHandler {
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var appConfiguration: AppConfig

    /**
     * Created lazily on first access from viewModelProvider, so injection must have set that field
     * before the model is first read.
     */
    val viewModel: NewspapersViewModel by viewModels { viewModelProvider }

    val disposables = CompositeDisposable()
    var container: ViewGroup? = null

    var hasFeed: Boolean = false

    lateinit var adsRepository: AdsRepository
    lateinit var advertisementViewBuilder: ViewFactory
    var loadingStatusView: LoadingStatusView? = null

    var titleMinTextSize = 12f
    var titleMaxTextSize = 20f

    fun initViewModel() {
        // Initialization comes before onContentReady so that subclasses find the model already set
        // up.
        viewModel.initialize(noFeedArg())
        onContentReady()
    }

    abstract fun onContentReady()

    fun openPublicationsEditor(editMode: Boolean) {
        val args = Bundle()
        // Without edit mode no key is put, so the editor opens with an empty bundle.
        if (editMode) {
            args.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        val target = pageController.openForResult(dialogRouter, args, REQUEST_ADD_PUBLICATION)
        // Routes the editor's result back to this controller's handleActivityResult.
        target.setCustomTargetController(this)
    }

    fun noFeedArg(): Boolean {
        // Reads false when the argument is absent.
        return args.getBoolean("no_feed", false)
    }

    override fun handleActivityResult(
        controller: BaseController,
        result: Int,
        data: Intent?
    ): Boolean {
        when (controller.requestCode) {
            REQUEST_ADD_PUBLICATION -> {
                viewModel.viewMode = NewspapersViewModel.ViewMode.Closed
                // The delayed task is held by the view model's disposables, not this fragment's,
                // so it is tied to the model's lifetime; onPublicationsEditorClosed below runs
                // before the task fires.
                Completable.complete()
                    .delay(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RunnableAction(viewModel, 1))
                    .let {
                        viewModel.disposables.add(it)
                    }
                viewModel.onPublicationsEditorClosed()
            }
        }
        // Returns false for every request code, including the handled one.
        return false
    }

    fun setEmptyStateVisible(visible: Boolean) {
        val parent = container
        // With no container there is nowhere to draw, so the call does nothing.
        if (parent == null) {
            return
        }
        parent.visibility = if (visible) View.VISIBLE else View.GONE

        // The panel is built only when the container is empty, so repeated show calls do not stack
        // copies; hiding removes every child, so the next show builds it anew.
        if (visible && parent.childCount == 0) {
            val ctx = parent.context
            val builder = RowBuilder(ctx, 0)
            builder.addImage(
                resId = R.drawable.home_choose_publications,
                topMargin = dpToPx(value = 30),
                color = requireContext().getColor(R.color.colorOnSecondary)
            )
            builder.addText(
                text = R.string.oem_home_choose_publications_text,
                topMargin = dpToPx(value = 24),
                textSize = 20 * fontScale,
                color = requireContext().getColor(R.color.colorOnSecondary)
            )
            val button = builder.createButton(
                R.string.onboarding_intro_choose,
                R.attr.materialButtonStyle,
                builder.resources.getDimensionPixelSize(
                    R.dimen.default_text_size
                ).toFloat(),
                builder.defaultColor,
                0,
                0,
                dpToPx(315),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                R.id.choose_publication,
                ActionClickListener(this, 5)
            )
            builder.container.addView(button)
            val root = builder.container
            root.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            // Fills the container, so the centered gravity places the image, text and button in
            // its middle.
            root.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            parent.addView(root)
        } else if (!visible) {
            parent.removeAllViews()
        }
    }

    companion object {
        private const val REQUEST_ADD_PUBLICATION = 41001
    }
}
