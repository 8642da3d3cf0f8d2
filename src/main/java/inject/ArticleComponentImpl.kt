/*
 * Builds the article screens' component around the application component and creates one
 * dependency graph per instance.
 */
package inject

import app.bootstrap.AppComponent2
import app.di2.ComponentRegistry
import app.di2.DependencyGraph

/**
 * Also publishes the article screens' view-model graph in [ComponentRegistry.RegistryHolder].
 */
class ArticleComponentImpl(
    val module: Any,
    val providers: ProviderModule,
    val modules: AppModules,
    override val appComponent: AppComponent2
) : ArticleComponent {
    val graph = DependencyGraph(appComponent)

    init {
        // This runs after graph is set because Kotlin initializes in declaration order; each new
        // instance replaces the graph registered before it.
        ComponentRegistry.RegistryHolder.INSTANCE = graph
    }
}
