// Stand-in for the Gigya hosted sign-in screen: the Gigya sign-in service is not rebuilt here, so this
// screen only tells the reader that this sign-in is not available and closes (result: cancelled).
package auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.webviewer.BaseDialogFragment
import ch.laregione.app.R

class GigyaSignInFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Toast.makeText(view.context, getString(R.string.sign_in_service_unavailable, "Gigya"), Toast.LENGTH_LONG).show()
        // Closed once the transaction that showed it is done.
        view.post { if (isAdded && !isFinishing()) finish() }
    }
}
