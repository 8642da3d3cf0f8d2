/*
 * Dialog fragment that shows the onboarding-finished banner and wires its toolbar close icon and
 * got-it button to click listeners. Each listener is built from this fragment and its own code: 5
 * for close, 6 for the button.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import ch.laregione.app.R
import com.applovin.mediation.nativeAds.a_2
import com.evsanor.dravino.android.newspaperview.SwitchClickListener

/**
 * Banner shown when onboarding is finished.
 */
class OnboardingFinishedFragment: DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.onboarding_finished_banner, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        // The close icon sits in the toolbar's navigation slot, so this listener handles its taps.
        toolbar.setNavigationOnClickListener(SwitchClickListener(this, 5))

        view.findViewById<Button>(R.id.got_it_button).setOnClickListener(a_2(this, 6))

    }

}
