/*
 * Closes the current screen by popping the top fragment from the owner's router. Nothing happens
 * if there is no router.
 */
package app.publications2

class RouterCloseLambda(
    val owner: PublicationsListFragment,
) : () -> Unit {
    override fun invoke() {
        owner.routerFragment?.popTopFragment()
    }
}
