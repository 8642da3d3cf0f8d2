package app.di4

import androidx.fragment.app.FragmentActivity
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
        activity.supportFragmentManager.beginTransaction().add(fragment, "reg").commitNow()
        ShadowLooper.idleMainLooper()
        assertNotNull(fragment.viewModel)
    }
}
