package di

import app.di2.ComponentRegistry
import app.di2.DependencyGraph
import app.homefeed3.HomeFeedFragment

/**
 * Members injection of the home feed ("for you") screen: its view models come from the flow
 * screens' graph that the article screens' component registered.
 */
class HomeFeedComponent(private val graph: DependencyGraph) {

    fun inject(fragment: HomeFeedFragment) {
        fragment.viewModelProvider = graph.viewModelFactory.get()
    }

    companion object {
        /** The component over the graph registered now. */
        @JvmStatic
        val component: HomeFeedComponent
            get() = HomeFeedComponent(ComponentRegistry.RegistryHolder.INSTANCE as DependencyGraph)
    }
}
