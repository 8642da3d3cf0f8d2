package onboarding

import android.view.View
import androidx.core.os.bundleOf
import app.DraviNoApp
import app.navigation.Router

/**
 * The "choose interests" button of the recommended-interests card: opens the interest picker
 * (the onboarding grid in its interests mode) in the dialog router of the screen the card is on.
 */
class OnboardingClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        val args = bundleOf("MODE_KEY" to "MODE_EDIT_INTERESTS")
        DraviNoApp.getExistingInstance().router
            .openForResult(Router.RouterResolver.findParentRouterFragment(view.context), args, -1)
    }
}
