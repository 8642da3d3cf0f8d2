/*
 * Builds the authorization screen from view model events. Events are collected only while the
 * lifecycle owner is at least RESUMED, and collection starts afresh each time it resumes. A
 * Dismiss event shows a toast and closes the fragment. A SocialOptionProvided event rebuilds the
 * provider buttons, title and caption. An OnServiceChanged event either continues sign-in with the
 * given provider or shows an error alert. The handling block has no suspension points, so a newer
 * event never interrupts one that is already being drawn.
 */
package authorization

import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import k00.ViewBinderHelper
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.authorization.view.OvalButton
import databinding.AuthorizationBinding
import app.bundles.hide
import app.bundles.show
import app.feed.FeedViewHolderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.oauth.ServiceProvider
import sorting.ProviderComparator

/**
 * Implementing a suspend function of CoroutineScope lets an instance be passed wherever a
 * suspending block taking a scope is expected; the scope argument itself is not used.
 */
class AuthorizationStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<SocialOptionEvent>,
    private val fragment: AuthorizationFragment
) : suspend (CoroutineScope) -> Unit {
    /** Run as a coroutine body: collects until the owner is destroyed. */
    override suspend fun invoke(scope: CoroutineScope) = collect()

    /**
     * repeatOnLifecycle cancels collection when the owner drops below RESUMED and starts a new
     * collection when it resumes, so an event emitted while paused is seen only if the flow keeps
     * it.
     */
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            stateFlow.collectLatest { value ->
                when (value) {
                    // The toast is queued before finish(), so the message stays on screen after
                    // the fragment closes.
                    SocialOptionEvent.Dismiss -> {
                        Toast.makeText(
                            fragment.activity,
                            "SDK does not permit to add account",
                            Toast.LENGTH_LONG
                        ).show()
                        fragment.finish()
                    }
                    is SocialOptionEvent.SocialOptionProvided -> {
                        // The cast throws ClassCastException if fragment.binding holds any other
                        // binding type.
                        val socialOptions = fragment.binding as AuthorizationBinding
                        val providers: Map<String, ServiceProvider> = value.map
                        // Old buttons are cleared first so that a repeated event, such as one
                        // arriving after resuming, does not stack duplicate buttons.
                        socialOptions.onboardingAuthorization.onboardingAuthorizationProviders.removeAllViews()
                        val collection = providers.values
                        // With no providers the onboarding page is removed, but the title, caption
                        // and progress updates below still run.
                        if (collection.isEmpty()) {
                            fragment.removeOnboardingPage()
                        } else {
                            val container: LinearLayout =
                                socialOptions.onboardingAuthorization.onboardingAuthorizationProviders
                            val list: List<ServiceProvider> = collection.toMutableList()
                            // The comparator's order decides which providers get full buttons and
                            // which end up in the round-button row.
                            val sorted = list.sortedWith(ProviderComparator(fragment.requireContext()))
                            // Example: with three or fewer providers, every one gets a full button
                            // and no divider is added. With five sorted providers A to E, A and B
                            // get full buttons, a divider text follows, and C, D and E become
                            // round cells in one row.
                            if (sorted.size <= 3) {
                                for (item in sorted) {
                                    fragment.addSocialButton(item, fragment.requireContext(), container)
                                }
                            } else {
                                val context = fragment.requireContext()
                                // Clipping is turned off so round buttons that draw past their
                                // cell bounds are not cut off.
                                val row = LinearLayout(context).apply {
                                    clipChildren = false
                                    clipToPadding = false
                                    orientation = LinearLayout.HORIZONTAL
                                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                    layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                }
                                // The size > 0 check below keeps the icon's inflated size if this
                                // conversion yields zero or less.
                                val size = FeedViewHolderFactory.dpToPx(64)
                                var index = 0
                                // The first two providers get full buttons, the rest share one row of round buttons
                                for (item in sorted) {
                                    // index is 1-based after the increment. Values 1 and 2 give
                                    // full buttons. Value 3 adds the divider and then falls
                                    // through to become the first round cell. Values 4 and up give
                                    // round cells only.
                                    index++
                                    if (index < 3) {
                                        fragment.addSocialButton(item, fragment.requireContext(), container)
                                        continue
                                    } else if (index == 3) {
                                        // The divider is inflated unattached and added by hand, so
                                        // it sits after the two full buttons and before the row.
                                        val textView = LayoutInflater.from(container.context)
                                            .inflate(
                                                R.layout.authorization_text,
                                                container,
                                                false
                                            )
                                        container.addView(textView)
                                    }
                                    // The row is passed as parent only for layout params. The cell
                                    // is attached later, once it is fully set up.
                                    val cell: View = fragment.layoutInflater.inflate(
                                        R.layout.authorization_social_round_button, row, false)
                                    val icon: OvalButton? = ViewBinderHelper.findChildView<OvalButton>(
                                        R.id.authorization_social_round_button_oval_button, cell)
                                    // The label is looked up only when the icon exists. If either
                                    // view is missing, a NullPointerException naming that resource
                                    // is thrown, so the screen fails loudly instead of drawing a
                                    // blank cell.
                                    val label: TextView? = icon?.let {
                                        ViewBinderHelper.findChildView(R.id.authorization_social_round_button_text, cell)
                                    }
                                    if (icon == null || label == null) {
                                        val missingId = if (icon == null)
                                            R.id.authorization_social_round_button_oval_button
                                        else
                                            R.id.authorization_social_round_button_text
                                        val msg = "Missing required view with ID: " +
                                            cell.resources.getResourceName(missingId)
                                        throw NullPointerException(msg)
                                    }
                                    // The cell layout's root must be a LinearLayout, or this cast
                                    // throws.
                                    val cellRoot = cell as LinearLayout
                                    label.text = item.title
                                    // Width 0 with weight 1 makes the round cells share the row
                                    // equally; for example, three cells get a third each.
                                    cellRoot.layoutParams = LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    ).apply { weight = 1f }
                                    if (size > 0) {
                                        // The icon becomes a square of the converted size, centred
                                        // in its cell.
                                        icon.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                                            gravity = Gravity.CENTER
                                        }
                                    }
                                    icon.contentDescription = item.getContentDescription(fragment.requireContext())
                                    icon.setImageResource(item.iconRes)
                                    // The provider's colour is used for both the fill and the
                                    // border.
                                    val color = fragment.requireContext().getColor(item.colorRes)
                                    icon.setColor(color)
                                    icon.setBorderColor(
                                        fragment.requireContext().getColor(item.colorRes))
                                    // Tapping a round button selects the provider through the same
                                    // handleProviderSelected path used for a service change.
                                    icon.setOnClickListener { fragment.handleProviderSelected(item) }
                                    row.addView(cellRoot)
                                }
                                // The row is added after the loop, so it appears below the
                                // divider.
                                container.addView(row)
                            }
                        }
                        // This part runs for both empty and non-empty provider lists.
                        val buttons = socialOptions.onboardingAuthorization
                        buttons.onboardingAuthorizationTitle.text =
                            buttons.onboardingAuthorizationTitle.resources.getString(R.string.sign_in)
                        buttons.onboardingAuthorizationTitle.gravity = Gravity.START
                        buttons.onboardingAuthorizationTitle.show()
                        val resources: Resources = fragment.resources
                        var caption = resources.getString(R.string.sign_in_caption)
                        // The humanised caption replaces the default only when the create option
                        // is shown and the experiment variant is exactly 1.
                        if (fragment.viewModel.showCreateOption &&
                            fragment.viewModel.appConfiguration.experimentSettings.signInTextsVariant == 1) {
                            caption = fragment.resources.getString(
                                R.string.onboarding_authorization_sign_in_or_create_humanised)
                        }
                        // An empty caption is set to GONE, so it leaves no gap in the layout.
                        buttons.onboardingAuthorizationCaption.visibility =
                            if (caption.isEmpty()) View.GONE else View.VISIBLE
                        buttons.onboardingAuthorizationCaption.text = caption
                        if (caption.isNotEmpty()) buttons.onboardingAuthorizationCaption.show()
                        // The form message is hidden when its text is null or empty.
                        fragment.authorizationForm.formMessage.visibility =
                            if (fragment.authorizationForm.formMessage.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                        // The loading indicator is hidden once the options are in place.
                        socialOptions.onboardingAuthorization.onboardingAuthorizationProgress.hide()
                        (fragment.binding as AuthorizationBinding).authorizationContent.post {
                            fragment.invalidateOptionsMenu()
                        }
                    }
                    is SocialOptionEvent.OnServiceChanged -> {
                        // ServiceConnectedHandler sends a non-null provider; ErrorResultHandler
                        // sends null. The progress dialog is hidden in both cases.
                        val provider = value.provider
                        fragment.hideProgressDialog()
                        if (provider != null) {
                            fragment.handleProviderSelected(provider)
                        } else {
                            // A finishing activity is treated like a missing one, so no alert is
                            // shown on an activity that is closing.
                            var activity: FragmentActivity? = fragment.activity
                            if (activity != null && activity.isFinishing) {
                                activity = null
                            }
                            activity?.let { ref ->
                                val notification = fragment.userNotification
                                val title = ref.getString(R.string.error_dialog_title)
                                val message = ref.getString(R.string.error_user_authorization)
                                notification.createSimpleAlert(ref, title, message).show()
                            }
                        }
                    }
                }
            }
        }
    }
}
