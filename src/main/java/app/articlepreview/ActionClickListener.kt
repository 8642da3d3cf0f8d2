/*
 * Routes a click to one of several handlers chosen by the integer action code. The untyped target
 * and argument are cast to the types that code expects. One listener class thus serves feed rows,
 * issue ordering, publication lists, interest filters, the sign-in form and the navigation bar.
 * Whoever constructs it must pair each code with matching target and argument types, or the cast
 * throws ClassCastException only when the click happens. Codes 0 to 5 have their own branches, and
 * every other value, including negatives, falls through to the home-feed branch.
 */
package app.articlepreview

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.w_2
import databinding.AuthorizationBinding
import authorization.AuthorizationFragment
import authorization.SubmitEmailListener
import app.downloadstate.NewspaperPreview
import app.feed.items.ArticleFeedItem
import app.feed.items.SectionFeedItem
import app.fontsettings.ListView2
import app.issues.IssueCalendarViewModel
import app.layout.MultiHandler
import app.layout3.OemOrderFragment
import app.DraviNoApp
import app.menu.NavBarBuilder
import app.navigation.Router
import app.publication.Interest
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.publications.view.PublicationListItemView
import com.evsanor.dravino.android.publications.view.ViewListenerHolder
import java.text.SimpleDateFormat
import java.util.Locale

/** Click listener shared by several views; [action] selects what a click does. */
class ActionClickListener(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> (target as ListView2).onSelect((argument as ArticleFeedItem).article)
            1 -> {
                val osf = target as OemOrderFragment
                val issue = argument as IssueCalendarViewModel
                // Opens the issue through the app router, starting from the router fragment
                // currently shown in the fragment's activity. The date is formatted as eight
                // digits (year, month, day), and Locale.US keeps those digits ASCII whatever the
                // device locale is. The service name is null when MultiHandler has no current
                // service.
                DraviNoApp.getExistingInstance().router.openRadio(Router.RouterResolver.findCurrentRouterFragment(osf.activity),
                    Router.createIssueBundle(
                        issue.newspaper.title, osf.cid,
                        SimpleDateFormat("yyyyMMdd", Locale.US).format(osf.issueDate),
                        false, MultiHandler.currentService()?.name), -1)
            }
            // v!! throws if the click arrives with a null view.
            2 -> (target as NewspaperPreview).bindView((argument as PublicationListItemView).context, v!!, true)
            3 -> (target as ViewListenerHolder).listener?.onFilterChanged(argument as Interest)
            4 -> {
                val form = target as AuthorizationFragment
                val email = argument as AuthorizationBinding
                val emailText = form.viewModel.signInState.email.text
                // The result of this check on the entered text decides between opening that text
                // in the web viewer and moving on to the email step.
                if (w_2.n(emailText)) {
                    DraviNoApp.getExistingInstance().router.openInWebViewer(form.requireContext(), emailText)
                } else {
                    val emailLayout = email.form.emailLayout
                    val emailEditText = emailLayout.editText
                    // The phone field's text is carried over into the email field, and the Done
                    // key is bound to SubmitEmailListener, so submitting from the keyboard goes
                    // through that listener.
                    emailEditText?.setText(
                        form.authorizationForm.phoneLayout.editText?.text)
                    emailEditText?.imeOptions = EditorInfo.IME_ACTION_DONE
                    emailEditText?.setOnEditorActionListener(
                        SubmitEmailListener(emailLayout, form))
                    // Both animations are set before showNext, so the switch to the next child
                    // slides to the left.
                    with(email.viewAnimator) {
                        setInAnimation(
                            form.requireContext(), R.anim.slide_left_in)
                        setOutAnimation(
                            form.requireContext(), R.anim.slide_left_out)
                        showNext()
                    }
                }
            }
            5 -> (target as NavBarBuilder).navigation.openNewOrderForm(argument as RouterFragment)
            else -> (target as ListView2).showHomeFeed((argument as SectionFeedItem).section)
        }
    }
}
