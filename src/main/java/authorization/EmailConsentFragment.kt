/*
 * Shows an email opt-in dialog, built in code with LayoutBuilder, with a hero image, headings, a
 * news digest switch, an offers switch and a continue button. Switch changes go to the toggle
 * listeners, and requests run through the view model. When a request fails, the view model queues
 * the previous value. While resumed, the fragment collects it, sets that switch back without
 * firing its listener, and shows a network error toast.
 */
package authorization

import app.accounts.di.AccountsComponent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.DraviNoApp
import app.webviewer.BaseDialogFragment
import ch.laregione.app.R
import com.evsanor.dravino.android.newspaperview.NavigationClickListener
import app.config.AppConfig
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.LayoutBuilder
import app.util.dpToPx

class EmailConsentFragment : BaseDialogFragment() {

    interface ConsentListener {
        fun onConsentChanged()
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var appConfiguration: AppConfig

    /**
     * Created lazily through the injected factory on first read, so it must not be read before
     * onAttach. It is scoped to this fragment, so it outlives re-creation of the view.
     */
    val viewModel: ConsentViewModel by viewModels { viewModelProvider }

    /**
     * Kept in fields so the rollback code can reattach the same instance after changing a switch
     * in code.
     */
    private val offersListener = PromoToggleListener(this)
    private val newsListener = NewsToggleListener(this)

    /**
     * Looked up by id after the layout is built. They stay null before onCreateView or when no
     * view has the id, and then rollbacks for that switch are skipped.
     */
    private var newsSwitch: CompoundButton? = null
    private var offersSwitch: CompoundButton? = null

    /** The dialog that opened this one; it hears the consent result. Held weakly. */
    var listenerRef: WeakReference<BaseDialogFragment>? = null

    /** The dialog to report the result to; null once it is gone. */
    fun getResultTarget(): BaseDialogFragment? = listenerRef?.get()

    // 1. Lifecycle & setup

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the @Inject fields before any view is created or the view model is read.
        AccountsComponent.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Inside apply, this is the builder, so the fragment is passed as
        // this@EmailConsentFragment. Each element takes its color from the app mode:
        // colorOnSecondary when isEuro, otherwise colorOnPrimary.
        val builder = LayoutBuilder(context, 0x0e).apply {
            val appName = context.resources.getString(R.string.app_name)
            val isEuro = appConfiguration.appMode.isEuro

            // Collect preference captions and strings
            val digestTitle: String
            val digestCaption: String
            run {
                digestTitle = context.resources.getString(R.string.news_digest)
                digestCaption = context.resources.getString(R.string.news_digest_description)
            }

            val promoTitle: String
            val promoCaption: String
            run {
                promoTitle = context.resources.getString(R.string.offers_and_promotions)
                val rawCaption = context.resources.getString(R.string.offers_and_promotions_description)
                // The caption is a format string filled with the app name.
                promoCaption = String.format(rawCaption, appName)
            }

            // Hero
            image(R.drawable.email_optin, dpToPx(20), if (isEuro) context.getColor(R.color.colorOnSecondary) else context.getColor(R.color.colorOnPrimary))

            // Titles
            title(R.string.stay_up_to_date, 0, dpToPx(10), textColor = if (isEuro) context.getColor(R.color.colorOnSecondary) else context.getColor(R.color.colorOnPrimary))

            // Pixel spacings converted from 30, 35 and 35 dp.
            val preferencesListSpaceBelow = dpToPx(30)
            val preferencesLabelSpaceAbove = dpToPx(35)
            val preferencesListSpaceAbove = dpToPx(35)

            text(
                R.string.get_latest_news_updates_and_new_issue_alerts, 0, preferencesListSpaceBelow,
                if (isEuro) {
                    context.getColor(R.color.colorOnSecondary)
                } else {
                    context.getColor(R.color.colorOnPrimary)
                },
                spaceAbove = preferencesLabelSpaceAbove,
                spaceBelow = preferencesListSpaceAbove
            )

            // Each switch gets its id and listener here. The id is how onCreateView fetches the
            // switch once the layout exists.
            preferences(digestTitle, digestCaption, dpToPx(12), newsListener, R.id.email_consent_news_switch, if (isEuro) {
                context.getColor(R.color.colorOnSecondary)
            } else {
                context.getColor(R.color.colorOnPrimary)
            })

            preferences(promoTitle, promoCaption, dpToPx(30), offersListener, R.id.email_consent_offers_and_promo_switch, if (isEuro) {
                context.getColor(R.color.colorOnSecondary)
            } else {
                context.getColor(R.color.colorOnPrimary)
            })

            // Primary CTA
            button(R.string.onboarding_continue, 0, dpToPx(2), NavigationClickListener(this@EmailConsentFragment, 7), btnId = R.id.btn_yes)
        }

        val root = builder.layout
        newsSwitch = root.findViewById(R.id.email_consent_news_switch)
        offersSwitch = root.findViewById(R.id.email_consent_offers_and_promo_switch)

        root.gravity = 16
        root.background = context.getDrawable(R.drawable.banner_bg)
        root.layoutParams = FrameLayout.LayoutParams(-1, -1)
        return root as View
    }

    // 2. Observers & flows

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vm = viewModel
        val owner = viewLifecycleOwner

        // Bound to the view lifecycle, so collection ends when the view is destroyed. A rebuilt
        // view starts its own collector on the same view model.
        owner.lifecycleScope.launch {
            // Events are only collected while resumed; the channel keeps every one until the view
            // resumes, so no rollback is lost.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // receiveAsFlow gives each queued rollback to only one collector, so it is applied
                // once even across view re-creation.
                vm.eventFlow.collectLatest { emission ->
                    val option = emission.first
                    val enabled = emission.second
                    when (option) {
                        ConsentViewModel.ConsentOption.NEWS -> newsSwitch?.let { switch ->
                            switch.setOnCheckedChangeListener(null)
                            // The listener is detached while the state is set, because setting it
                            // in code would fire the listener as if the user had toggled it. The
                            // same listener is attached again after.
                            switch.isChecked = enabled
                            switch.setOnCheckedChangeListener(newsListener)
                        }
                        ConsentViewModel.ConsentOption.PROMO -> offersSwitch?.let { switch ->
                            switch.setOnCheckedChangeListener(null)
                            switch.isChecked = enabled
                            switch.setOnCheckedChangeListener(offersListener)
                        }
                    }
                    // Every event on this flow comes from a failed request, so each also shows the
                    // network error text.
                    val appContext = DraviNoApp.getExistingInstance().appContext
                    Toast.makeText(activity, appContext.getString(R.string.error_network_error), 1).show()
                }
            }
        }
    }
}
