/*
 * Two Robolectric checks of the registration fragment, each attached to a bare FragmentActivity
 * with a synchronous commit and a drained main looper. One checks that its view model is set; the
 * other checks that the show_skip_button argument makes the confirm button read "Skip".
 */
package app.di4

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import ch.laregione.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Job I4 (create an account): the registration screen opens with its view model from the component it reads. */
@RunWith(RobolectricTestRunner::class)
class RegistrationFragmentTest {
    @Test
    fun theRegistrationFragmentGetsItsViewModel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RegistrationFragment()
        // commitNow attaches the fragment and runs its lifecycle before returning, and idling the
        // main looper then runs anything it posted before the assertion.
        activity.supportFragmentManager.beginTransaction().add(fragment, "reg").commitNow()
        ShadowLooper.idleMainLooper()
        assertNotNull(fragment.viewModel)
    }

    @Test
    fun theSkipButtonAskedForShowsOnTheFirstOpening() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The argument is set before the fragment is added, so it is there when the fragment
        // builds its first view.
        val fragment = RegistrationFragment().apply { arguments = bundleOf("show_skip_button" to true) }
        activity.supportFragmentManager.beginTransaction().add(fragment, "reg").commitNow()
        ShadowLooper.idleMainLooper()
        assertEquals("Skip", fragment.requireView().findViewById<TextView>(R.id.dialog_confirm).text.toString())
    }
}
