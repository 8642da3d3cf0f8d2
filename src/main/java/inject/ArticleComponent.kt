package inject

import app.bootstrap.AppComponent2

/**
 * The component of the article screens, built from the application component.
 */
interface ArticleComponent {
    val appComponent: AppComponent2

    object Holder {
        @JvmField
        var instance: ArticleComponent? = null
    }
}
