/*
 * Calls refresh(0, null) on the owning fragment each time it is invoked.
 */
package app.decoration

internal class RefreshAction(private val owner: PaymentOptionsFragment) : Function0<Unit> {
    override fun invoke() {
        owner.refresh(0, null)
    }
}
