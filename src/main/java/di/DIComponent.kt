package di

import androidx.lifecycle.ViewModelProvider
import app.di2.ComponentRegistry
import app.di2.DependencyGraph

/**
 * The flow screens' view-model graph (the one the article screens' component registered) as the
 * home feed's section screens reach it.
 */
class DIComponent(private val graph: DependencyGraph) {

    /** The factory of the flow's view models (the reader's cached section states among them). */
    fun homefeedViewModelFactory(): ViewModelProvider.Factory = graph.viewModelFactory.get()

    companion object {
        /** The graph registered now; fails when the article screens' component was not created yet. */
        @JvmStatic
        val component: DIComponent
            get() = DIComponent(ComponentRegistry.RegistryHolder.INSTANCE as DependencyGraph)
    }
}
