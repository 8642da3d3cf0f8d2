/*
 * Handles the dialog's button: dismisses the dialog, then on any step but the first slides the
 * view animator back one page from the right, and on the first step calls finish.
 */
package authorization

import android.content.DialogInterface
import ch.laregione.app.R

class PreviousStepListener(fragment: AuthorizationFragment) : DialogInterface.OnClickListener {

    private val fragment: AuthorizationFragment =
        fragment

    override fun onClick(
        di: DialogInterface,
        which: Int,
    ) = with(fragment) {
        di.dismiss()

        if (!viewModel.isFirstStep) {
            with(binding) {
                viewAnimator.setInAnimation(activity, R.anim.slide_right_in)
                viewAnimator.setOutAnimation(activity, R.anim.slide_right_out)
                viewAnimator.showPrevious()
            }
        } else finish()
    }
}
