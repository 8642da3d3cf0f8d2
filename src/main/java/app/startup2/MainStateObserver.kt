/*
 * Reacts to startup step changes on the main activity. While loading it shows the splash progress,
 * and at authorization it hides it. At GDPR it shows a consent dialog over the splash. When closed
 * it sets up the navigation bar, goes to the start screen, removes the top dialog or the splash,
 * and then handles the launching intent's deep link.
 */
package app.startup2

import android.app.AlertDialog
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.catalog4.DialogCancelListener
import app.layout3.SplashClickListener
import app.layout3.SplashFragment
import app.navigation.NavigationBarHost
import app.article.ArticleDetailsFragment
import ch.laregione.app.R
import com.evsanor.dravino.android.oem.Main

class MainStateObserver(
    private val activity: Main
) : Observer<StartupStep> {

    override fun onChanged(step: StartupStep) {
        // A null step is ignored, because `?: return` leaves before any branch runs.
        when (step ?: return) {

            // If the splash fragment is missing or is not a SplashFragment, the loading,
            // authorization and GDPR steps do nothing.
            StartupStep.Loading -> {
                activity.getSplashFragment()?.let { frag ->
                    (frag as? SplashFragment)?.showProgress()
                }
            }

            StartupStep.Authorization -> {
                activity.getSplashFragment()?.let { frag ->
                    (frag as? SplashFragment)?.hideProgress()
                }
            }

            StartupStep.GDPR -> {
                activity.getSplashFragment()?.let { frag ->
                    val dialogFragment = frag as? SplashFragment
                    dialogFragment?.let { df ->
                        val consentDialogLayout = LayoutInflater.from(df.view?.context).inflate(R.layout.gdpr_consent_dialog, null)
                        consentDialogLayout.findViewById<TextView>(R.id.consent_dialog_content).apply {
                            // LinkMovementMethod makes the links in the HTML consent text
                            // clickable.
                            movementMethod = LinkMovementMethod.getInstance()
                            text = Html.fromHtml(df.getString(R.string.gdpr_banner_content))
                        }
                        val alertDialog = AlertDialog.Builder(df.view?.context)
                            .setTitle(null)
                            .setView(consentDialogLayout)
                            .setOnCancelListener(DialogCancelListener(df, 1))
                            .show()
                        // The OK listener is attached after show(), because it takes the created
                        // dialog as an argument.
                        consentDialogLayout.findViewById<View>(R.id.consent_dialog_ok)!!.setOnClickListener(SplashClickListener(0, df, alertDialog))
                    }
                }
            }

            StartupStep.Closed -> {
                val navigationBarHelper = activity.navigationBarHelper
                // When the label is hidden, the bar is removed and the container's bottom margin
                // is set to zero, so content fills the freed space.
                if (navigationBarHelper.isLabelVisible()) {
                    activity.navigationBarContainer.visibility = View.VISIBLE
                } else {
                    activity.navigationBarContainer.visibility = View.GONE
                    val param: ViewGroup.MarginLayoutParams =
                        activity.findViewById<View>(R.id.fragment_container_view)
                            .layoutParams as ViewGroup.MarginLayoutParams
                    param.bottomMargin = 0
                }

                val articlesStack = ArrayList<Fragment>()
                val drf = activity.dialogRouterFragment
                if (drf.getChildCount() > 0) {
                    val top = drf.getChildFragments()[drf.getChildCount() - 1]
                    if (top is ArticleDetailsFragment) {
                        articlesStack.add(top)
                    }
                }

                activity.navigateToStartScreen()

                // After navigating, the top dialog is popped if one is showing; otherwise only the
                // splash fragment is removed from the router.
                if (activity.isDialogOnTop()) {
                    drf.popTopFragment()
                }else{
                    activity.getSplashFragment()?.let {
                        drf.removeFragment(it)
                    }

                }

                // Deep links from the launching intent are handled last, after navigation and the
                // splash cleanup.
                activity.handleDeepLink(activity.intent)
            }
        }
    }
}
