/*
 * One callback whose kind picks the action on the argument. Kind 0 turns a Throwable into a
 * connection error on a BundleStore. Kind 1 updates a sign-in button from connectivity. Any other
 * kind converts an animation vector and forwards it to a two-argument function. The first and
 * second fields hold the objects each branch casts to, so constructor arguments must match the
 * chosen kind.
 */
package app.bundles4

import android.view.View
import android.widget.TextView
import app.core.NetworkUtils
import app.core.Resource
import app.bundles.toConnectionError
import ch.laregione.app.R
import androidx.compose.animation.core.TwoWayConverter as j0_2
import y.g_2
import y.v0_2

/**
 * Shared one-argument callback; [kind] selects the action performed on the argument.
 */
class MultiActionLambda : (Any?) -> Unit {
    val first : Any?
    val second : Any?
    val kind : Int
    constructor(
        function2 : (Any?, Any?) -> Any?
    ) {
        // This constructor always selects the forwarding branch, with second fixed to v0_2.a_6.
        this.kind = 2
        first = function2
        second = v0_2.a_6
    }

    constructor(
        kind : Int,
        first : Any?,
        second : Any?
    ) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun invoke(item : Any?) {
        when (kind) {
            0 -> {
                // publish the error only if the bundles state has not changed meanwhile
                val e = item as Throwable?
                val bundleStore = second as BundleStore
                val blv = bundleStore.bundlesState.value
                // Equality check against the state captured in first; a newer state drops the
                // stale error.
                if (first as Resource<*>? ==  blv) {
                    // e!! throws if a null error arrives while the state still matches.
                    val err = e!!.toConnectionError(bundleStore.context)
                    bundleStore.bundlesState.onNext(err)
                }
            }
            1 -> {
                val signInButton = (second as View).findViewById<TextView>(R.id.sign_in_button)
                signInButton.isEnabled = NetworkUtils.isConnected()
                // Green when connected, light grey otherwise.
                signInButton.setTextColor(signInButton.context.getColor(if (NetworkUtils.isConnected()) {
                    R.color.dravino_main_green
                } else {
                    R.color.grey_light_9
                }))
            }
            else -> {
                // Reads h.e's value and converts h.f back through the converter in second, then
                // passes both to the function in first.
                val h = item as g_2
                val a = h.e.value
                val converted = (second as j0_2<Any?, androidx.compose.animation.core.AnimationVector>).convertFromVector.invoke(h.f as androidx.compose.animation.core.AnimationVector)
                (first as (Any?, Any?) -> Any?).invoke(a, converted)
            }
        }
    }
}
