/*
 * Maps a Boolean to the owner fragment's progress dialog: true shows it and false hides it.
 */
package app.layout3

class ProgressDialogToggle(fragment: OemOrderFragment) : (Any?) -> Unit{

    val owner: OemOrderFragment=fragment

    override fun invoke(p1: Any?) {

        val visible = p1 as Boolean
        if (visible) {
            owner.showProgressDialog(null)
        } else {
            owner.hideProgressDialog()
        }
    }
}
