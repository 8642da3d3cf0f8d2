package app.bootstrap

import appcore.ActivityRegistry
import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout_MembersInjector
import inject.AppModules
import injection.Provider
import json.GsonModule

/**
 * The component of the views that show the publisher's web content; built last from the
 * application component.
 */
class AppComponent(
    val registry: ActivityRegistry,
    val modules: AppModules,
    val gsonModule: GsonModule,
    val appComponent: AppComponent2
) {
    /** Gives the web content layout the factory of its ad placeholders. */
    fun inject(layout: KyMWebViewerLayout) {
        KyMWebViewerLayout_MembersInjector.create(Provider { appComponent.bookmarkRepository() }).injectMembers(layout)
    }
}
