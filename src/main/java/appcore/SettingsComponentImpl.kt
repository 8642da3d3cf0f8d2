package appcore

import androidx.lifecycle.ViewModelProvider
import app.bootstrap.AppComponent2
import app.feed.FeedViewHolderFactory
import inject.AppModules

class SettingsComponentImpl(
    val feedFactory: FeedViewHolderFactory,
    val featureFlags: FeatureFlags,
    val registry: ActivityRegistry,
    val httpServiceConnections: EmptyHttpServiceConnections,
    val settingsModule: SettingsModule,
    override val appComponent: AppComponent2
) : SettingsComponent {
    /** The application's view-model factory, which the settings screens take theirs from. */
    val viewModelFactoryProvider: q10.a_2<ViewModelProvider.Factory>
        get() = AppModules.component!!.viewModelFactoryProvider
}
