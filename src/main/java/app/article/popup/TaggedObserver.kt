/*
 * Forwards values from observed streams to a target chosen by kind. Kind 0 stores a resource on an
 * article details view and refreshes it. Kind 1 passes the plugin and a remote message to
 * FlutterFirebaseMessagingPlugin.f. Any other kind feeds a non-null resource to an onboarding
 * screen.
 */
package app.article.popup

import androidx.lifecycle.Observer
import app.core.Resource
import app.core.isSuccess
import app.onboarding2.OemOnboardingFragment
import app.onboarding3.SearchMode
import com.google.firebase.messaging.RemoteMessage
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin

/**
 * Observer shared by several streams; [kind] selects how the value is handed to [target].
 */
class TaggedObserver(val target: Any?, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val res = value as Resource<*>?
                val viewModel = target as ArticleDetailsView
                viewModel.resource = res
                // onResourceLoaded runs only for successful resources, but updateViews runs for
                // every value, including null or failed ones.
                if (res.isSuccess()) {
                    viewModel.onResourceLoaded()
                }
                viewModel.updateViews()
            }
            1 -> {
                // Both casts are unchecked against the stream's type, so a value that is not a
                // RemoteMessage throws ClassCastException.
                FlutterFirebaseMessagingPlugin.f(target as FlutterFirebaseMessagingPlugin, value as RemoteMessage)
            }
            else -> {
                val data = value as Resource<*>?
                val view = target as OemOnboardingFragment
                // A null value is ignored, leaving the toolbar and content as they were.
                if (data != null) {
                    view.updateToolbarVisibility()
                    // The resource is cast without a check to a list of onboarding items and
                    // applied in publications search mode.
                    view.applyResource(data as Resource<List<app.onboarding3.OnboardingItem<*>>>, SearchMode.Publications)
                }
            }
        }
    }
}
