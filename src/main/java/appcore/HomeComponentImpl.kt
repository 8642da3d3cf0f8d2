/*
 * Keeps the home screens' modules and providers next to the application component it exposes.
 */
package appcore

import app.bootstrap.AppComponent2
import inject.AppModules
import inject.ProviderModule

class HomeComponentImpl(
    val modules: AppModules,
    val providers: ProviderModule,
    override val appComponent: AppComponent2
) : HomeComponent
