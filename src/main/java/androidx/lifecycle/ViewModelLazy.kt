/*
 * Lazily gets a ViewModel on the first read of value. It calls the factory, store and extras
 * producers, asks a ViewModelProvider for the class, and caches the result, so later reads and
 * isInitialized use the stored instance.
 */
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModel>(
    val viewModelClass: KClass<VM>,
    val storeProducer: () -> ViewModelStore,
    val factoryProducer: () -> ViewModelProvider.Factory,
    val extrasProducer: () -> CreationExtras,
) : Lazy<VM> {
    private var viewModel: VM? = null

    override val value: VM
        get() {
            // The field is read into a local so the null check, assignment and return all use one
            // value that the compiler can smart-cast to non-null.
            var viewModel = viewModel
            if (viewModel == null) {
                // The factory is produced before the store.
                val factory = factoryProducer()
                val store = storeProducer()
                viewModel = ViewModelProvider(
                    store, factory, extrasProducer()
                ).get(viewModelClass.java)
                this.viewModel = viewModel
            }
            return viewModel
        }

    override fun isInitialized() = viewModel != null
}
