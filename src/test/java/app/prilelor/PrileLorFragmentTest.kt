/*
 * Builds the purchase confirmation through the router's fragment factory from the arguments
 * PaymentViewModel passes, hosts it in a plain FragmentActivity and checks its title, action label
 * and Not-now visibility. show idles the main looper after commitNow, so work the fragment posts
 * while starting has run before the binding is read. A type of 2 with an issue and a type of 0
 * with none give the two layouts checked.
 */
package app.prilelor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Job J3 (purchase confirmation): a bought single issue is confirmed with an "open" action; a premium purchase with no issue only continues. */
@RunWith(RobolectricTestRunner::class)
class PrileLorFragmentTest {

    /** Shows the confirmation the router's factory builds for the arguments PaymentViewModel.showPrileLor passes. */
    private fun show(type: Int, info: NewspaperInfo?): PrileLorFragment {
        val args = Bundle().apply {
            putInt(PaymentViewModel.ScreenExtraPrileLorFragmentType, type)
            putParcelable(PaymentViewModel.ScreenExtraNewspaperInfo, info)
            putInt(PaymentViewModel.ScreenExtraIssueSchedule, -1)
        }
        // The cast fails the test if the factory answers a different fragment for these arguments.
        val fragment = DraviNoApp.getExistingInstance().router.fragmentFactory.createPaymentFragment(args) as PrileLorFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and creates its view at once, so its binding exists when
        // show returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    fun singleIssueIsConfirmedWithOpenAndNotNow() {
        val issue = NewspaperInfo().apply { title = "tise"; date = Date() }
        val binding = show(2, issue).binding

        assertEquals(getString(R.string.premium_confirmation_single_issue), binding.tvTitle.text.toString())
        assertEquals(getString(R.string.menu_issue_open), binding.btnAction.text.toString())
        assertEquals(View.VISIBLE, binding.tvNotNowButton.visibility)
    }

    @Test
    fun premiumWithoutAnIssueOnlyContinues() {
        val binding = show(0, null).binding

        assertEquals(getString(R.string.premium_confirmation_premium), binding.tvTitle.text.toString())
        assertEquals(getString(R.string.premium_confirmation_continue), binding.btnAction.text.toString())
        // INVISIBLE rather than GONE: the hidden button still takes its space in the layout.
        assertEquals(View.INVISIBLE, binding.tvNotNowButton.visibility)
    }

    /**
     * Resolved through the app, so expected texts come from the same resources the screen uses.
     */
    private fun getString(id: Int) = DraviNoApp.getExistingInstance().getString(id)
}
