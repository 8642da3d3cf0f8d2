package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.webviewer.BaseController
import authorization.AuthorizationFragment
import ch.laregione.app.R

/**
 * The sign-in page of the More screen: the sign-in form of the current service, shown in place
 * (in the detail pane, or as a page of its own) instead of as a dialog. The form is a child
 * fragment, added to the page's container once.
 */
open class ServiceSignInFragment(args: Bundle? = null) : BaseController(args) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.sign_in_form_container
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog fragment added to a container shows in it, not as a dialog.
        if (childFragmentManager.findFragmentById(R.id.sign_in_form_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.sign_in_form_container, AuthorizationFragment().apply { arguments = Bundle(this@ServiceSignInFragment.args) })
                .commit()
        }
    }
}
