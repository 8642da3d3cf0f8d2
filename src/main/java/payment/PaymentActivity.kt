package payment

import android.app.Activity
import android.os.Bundle
import app.article3.BaseActivity
import app.decoration.PaymentOptionsFragment

/**
 * The payment flow in an activity of its own: it shows the payment options for the arguments it
 * is given (or its start extras); its [viewModel] ends the flow.
 */
open class PaymentActivity : BaseActivity() {

    /** The flow's state holder as its screens reach it. */
    val viewModel = PaymentFlow(this)

    class PaymentFlow(private val activity: Activity) {
        /** Ends the payment flow without a purchase. */
        fun dismiss() {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    /**
     * Shows the payment options (the flow's [step], 0 for the list of options) for [args], or for
     * the activity's start extras when there are none.
     */
    fun showPayment(step: Int, args: Bundle?) {
        val fragment = PaymentOptionsFragment()
        fragment.arguments = Bundle(args ?: intent.extras ?: Bundle()).apply { putInt("payment_step", step) }
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitAllowingStateLoss()
    }
}
