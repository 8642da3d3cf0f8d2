/*
 * Shows the publications catalog as a Compose screen. onCreateView puts PublicationsCatalogScreen
 * inside AppTheme in a ComposeView. onViewCreated then starts the catalog initialization in the
 * view model's scope on the IO dispatcher. The view model is built lazily, so its factory lambda
 * runs only on the first read of viewModel.
 */
package app.publications3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope

import app.theme.AppTheme

import kotlinx.coroutines.launch

import androidx.compose.ui.platform.ViewCompositionStrategy

class PublicationsCatalogFragment : Fragment() {
    private val viewModel by viewModels<PublicationsCatalogViewModel>(
        factoryProducer = {
            // The view model provider is never set.
            throw UninitializedPropertyAccessException("lateinit property viewModelProvider has not been initialized")
        }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The injection component is never set.
        throw UninitializedPropertyAccessException("lateinit property component has not been initialized")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val ctx = requireContext()
        return ComposeView(ctx).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view merely detaches from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                     PublicationsCatalogScreen(
                         viewModel = this@PublicationsCatalogFragment.viewModel
                     )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = viewModel
        // viewModelScope ties this work to the view model, so it is cancelled when the view model
        // is cleared rather than when this view is destroyed.
        vm.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO, block = InitCatalogContinuation(vm))
    }
}
