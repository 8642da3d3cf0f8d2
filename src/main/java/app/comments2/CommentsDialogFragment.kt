/*
 * Shows a comment thread for an article in a dialog. The caller sets article, and optionally host,
 * and passes a comment id in the arguments. onAttach fetches the view model factory from the app
 * component. The lazily created AppViewModel needs that factory when initViews first reads it to
 * load comments. initViews also caps the thread view's width, and onActivityResult hands any
 * returned URI to the thread's attachment upload.
 */
package app.comments2

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.ComponentImpl
import app.di.AztecWriter
import app.feed.FeedViewHolderFactory
import app.layout4.Article
import app.ui4.installInsetsListener
import app.webviewer.BaseDialogBindingFragment
import com.evsanor.dravino.android.databinding.DialogFragmentCommentsThreadBinding

class CommentsDialogFragment : BaseDialogBindingFragment<DialogFragmentCommentsThreadBinding>() {

    /**
     * Read by CommentsThreadListener when a comment is selected; while it is null, selecting a
     * comment does nothing.
     */
    var host: CommentsHost? = null

    private val commentId: String? by lazy { arguments?.getString("comment") }

    private val newspaperMode: Boolean by lazy {
        arguments?.getBoolean("newspaper_mode") ?: false
    }

    /**
     * Set in onAttach. The viewModel lazy reads it only on first access, so viewModel must not be
     * used before onAttach.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * This is the fragment itself, so the view model lives in this fragment's store and uses its
     * default creation extras.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }

    private val viewModel by createViewModelLazy(AppViewModel::class, { owner.viewModelStore }, {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }, { viewModelProvider })

    lateinit var article: Article

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentCommentsThreadBinding =
        DialogFragmentCommentsThreadBinding::inflate

    override fun initViews(binding: DialogFragmentCommentsThreadBinding) {

        // Without an article there is nothing to load. dismissAllowingStateLoss avoids the
        // exception that dismiss throws after state is saved.
        if (!::article.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        with(this.binding) {

            root.installInsetsListener()

            bottomThreadView .apply {
                loadComments(viewModel.currentService, this@CommentsDialogFragment.article, commentId)
                setListener(CommentsThreadListener(this@CommentsDialogFragment))

                if (FeedViewHolderFactory.isSdkAtLeastThree) {
                    val layoutParams = layoutParams
                    // Limit the dialog width to 700dp or the shorter screen side
                    val size = FeedViewHolderFactory.getScreenSize(requireContext())
                    // This is the shorter screen side, for example 1080 on a 1080x2340 screen; if
                    // dpToPx(700) gives 2100, the width becomes 1080.
                    val availableWidth = if (size.x > size.y) size.y else size.x
                    val dialogWidth = FeedViewHolderFactory.dpToPx(700)

                    if (dialogWidth <= availableWidth) {
                        layoutParams.width = dialogWidth
                    } else {
                        layoutParams.width = availableWidth
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // With no result intent, uri is null and is passed on unchanged.
        binding.bottomThreadView.addCommentView.uploadAttachment(uri)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // When no instance exists the factory stays unset; a component of any type other than
        // ComponentImpl throws ClassCastException.
        AztecWriter.instance?.apply {
            viewModelProvider  = (this as ComponentImpl).viewModelFactoryProvider.get()
        }
    }

    interface CommentsHost {
    }
}
