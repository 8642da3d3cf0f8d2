/*
 * Holds the activity registry alongside the application component it exposes.
 */
package scoped

import app.bootstrap.AppComponent2
import appcore.ActivityRegistry

class ActivityScopedImpl(val registry: ActivityRegistry, override val component: AppComponent2) : ActivityScoped
