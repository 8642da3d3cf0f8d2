/*
 * Builds PremiumPaymentViewModel through the app component's view-model factory and checks that it
 * starts with empty payment data and no first purchase. Its sign-in action is then checked through
 * the effect it sends. The effect is read only after the main looper is idled, because tryReceive
 * takes only what is already in the channel and answers null when the channel is empty.
 */
package app.navigation2

import android.os.Looper
import app.core.Resource
import app.injection.AppComponent
import app.injection.ComponentOwner
import app.prilelor.PaymentViewModel
import app.prilelor.ViewEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job J2 (premium plan purchase): the premium screen starts with nothing to sell, and its sign-in action opens authorization that comes back to payment. */
@RunWith(RobolectricTestRunner::class)
class PremiumPaymentViewModelTest {

    @Test
    fun signInOpensAuthorizationThatReturnsToPayment() {
        val model = (ComponentOwner.ComponentHolder.instance as AppComponent).viewModelFactorySource.get()
            .create(PremiumPaymentViewModel::class.java)
        assertTrue(model.stateFlow.value.paymentData is Resource.Empty<*>)
        assertNull(model.firstPurchase)

        model.setAction(ScreenDestination.SecondDestination.INSTANCE)
        shadowOf(Looper.getMainLooper()).idle()

        // The casts fail the test unless the effect is a PaymentAction whose request is an
        // OpenScreen.
        val open = (model.effects.tryReceive().getOrNull() as PaymentAction).paymentActionRequest as ViewEvent.OpenScreen
        assertEquals(ViewEvent.AccountScreen.AuthorizeAccount, open.screen)
        assertEquals(PaymentViewModel.REQUEST_CODE_SIGN_IN, open.requestCode)
        // The return-to-payment flag in the arguments is what brings authorization back to the
        // payment screen.
        assertTrue(open.args.getBoolean(PaymentViewModel.ScreenExtraReturnToPayment))
    }
}
