/*
 * Shows the about screen from the app configuration: social, privacy, legal and optional
 * online-view links, a version line, an optional second logo and a back arrow. onAttach must run
 * before initViews, because initViews builds the view model from the factory that onAttach
 * fetches. While the view is resumed, stateFlow rebinds the views on each ConfigurationState. Also
 * while resumed, effectFlow turns OpenUrl events into an ACTION_VIEW intent.
 */
package app.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ComponentImpl
import app.binding.FragmentAboutBinding
import app.config.AppConfig
import app.di.AztecWriter as ComponentHolder
import app.webviewer.BaseBindingFragment
import base.viewmodel.NavigationEvent
import ch.laregione.app.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger

class AboutFragment : BaseBindingFragment<FragmentAboutBinding>() {

    /**
     * Set in onAttach only when the holder's appComponent is non-null, and read by initViews.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutBinding =
        FragmentAboutBinding::inflate

    lateinit var aboutViewModel: AboutViewModel

    override fun initViews(binding: FragmentAboutBinding) {
        aboutViewModel = ViewModelProvider(viewModelStore, viewModelProvider)[AboutViewModel::class.java]

        // Render view states while the view is resumed
        val stateOwner = viewLifecycleOwner
        val stateFlow = aboutViewModel.stateFlow
        stateOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below RESUMED and starts again on each
            // resume.
            stateOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels binding of an older state when a newer one arrives;
                // listeners are reassigned for every ConfigurationState, so clicks read the most
                // recently bound state.
                stateFlow.collectLatest { state ->
                    when (state) {
                        is AboutState.ConfigurationState -> {
                            val appConfig = state.appConfiguration
                            val aboutInfoSettings = appConfig.aboutInfoSettings

                            bindOptionalLink(binding.llButtonFacebook, aboutInfoSettings.facebookUrl)
                            bindOptionalLink(binding.llButtonTwitter, aboutInfoSettings.twitterUrl)
                            bindOptionalLink(binding.llButtonInstagram, aboutInfoSettings.instagramUrl)
                            bindOptionalLink(binding.llButtonYoutube, aboutInfoSettings.youtubeUrl)

                            // Privacy and legal open directly through openUrl instead of the view
                            // model; a null or empty url does nothing, though the button stays
                            // visible.
                            binding.llButtonPrivacyPolicy.setOnClickListener { _: View? ->
                                onPrivacyPolicyClicked(state)
                            }
                            binding.llButtonLegal.setOnClickListener {
                                onLegalClicked(state)
                            }

                            val onlineViewParams = appConfig.oemBuildParams.onlineViewParams

                            // Only the About location shows the online-view button, with its title
                            // set; bindOptionalLink still hides it when the url is null or empty.
                            if (onlineViewParams.location == AppConfig.OnlineViewLocation.About) {
                                binding.root.findViewById<TextView?>(R.id.button_online_view_text)?.text =
                                    onlineViewParams.onlineViewTitle
                                bindOptionalLink(
                                    binding.root.findViewById<View>(R.id.button_online_view),
                                    onlineViewParams.onlineViewUrl
                                )
                            } else {
                                binding.llButtonOnlineView?.visibility = View.GONE
                            }

                            // For example, a pref_version text "Version" and version "3.2" give
                            // "Version 3.2".
                            val versionName = "${getString(R.string.pref_version)} ${state.version}"
                            binding.tvVersion.text = versionName
                        }

                        else -> {
                            //  no-op
                        }
                    }
                }
            }
        }

        // Handle navigation events while the view is resumed
        val effectOwner = viewLifecycleOwner
        val effectFlow = aboutViewModel.effectFlow
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effectFlow.collectLatest { processNavigationEvent(it) }
            }
        }

        //inject logo2
        val context = requireContext()
        // A missing drawable makes getIdentifier return 0, which becomes -1, as does a thrown
        // exception; the final takeIf turns -1 into null, so logo2 keeps its layout image.
        val resId = try {
            context.resources.getIdentifier(
                "about_logo",
                "drawable",
                context.packageName
            ).takeIf { it != 0 } ?: -1
        } catch (e: Exception) {
            Logger.d(e)
            -1
        }.takeIf { it != -1 }

        if (resId != null) {
            binding.root.findViewById<ImageView?>(R.id.logo2)?.apply {
                setImageResource(resId)
            }
        }

        val toolBar: Toolbar? = binding.root.findViewById(R.id.toolbar)
        toolBar?.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener {
                onBackClicked().onClick(it)
            }
        }

        // Beta builds tint both logos with colorOnSecondary.
        if (aboutViewModel.isBeta) {
            binding.ivLogo.setColorFilter(requireContext().getColor(R.color.colorOnSecondary))
            binding.root.findViewById<ImageView>(R.id.logo2).setColorFilter(requireContext().getColor(R.color.colorOnSecondary))
        }

        // Tapping the version text closes the screen, as the toolbar arrow does.
        binding.tvVersion.setOnClickListener {
            onBackClicked().onClick(it)
        }
    }

    /** Closes the about screen. */
    fun onBackClicked(): View.OnClickListener = View.OnClickListener {
        // Goes through the activity's back dispatcher so registered back callbacks run; with no
        // activity attached nothing happens.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * A null view is skipped; a null or empty url hides the view, otherwise it is shown and its
     * click hands the url to the view model.
     */
    fun bindOptionalLink(view: View?, url: String?) {
        view?.let {
            if (url.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.isVisible = true
                it.setOnClickListener {
                    aboutViewModel.onUrlItemClicked(url)
                }
            }
        }
    }

    /**
     * Only OpenUrl is acted on; NoOpEvent and any other NavigationEvent are ignored.
     */
    private fun processNavigationEvent(event: NavigationEvent) {
        when (event) {
            is AboutNavigationEvent.OpenUrl -> {
                openUrl(event.url)
            }

            else -> {
                //  no-op
            }
        }
    }

    /**
     * Null or empty urls are dropped; if startActivity throws, for instance when no app handles
     * the url, the error is logged and the screen stays open.
     */
    private fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    private fun onPrivacyPolicyClicked(aboutState: AboutState.ConfigurationState) {
        openUrl(aboutState.appConfiguration.aboutInfoSettings.privacyPolicyUrl)
    }

    private fun onLegalClicked(aboutState: AboutState.ConfigurationState) {
        openUrl(aboutState.appConfiguration.aboutInfoSettings.legalUrl)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The component is cast to ComponentImpl to reach the factory provider; a null
        // appComponent leaves the factory unassigned.
        val appComponent = ComponentHolder.appComponent
        if (appComponent != null) {
            viewModelProvider = (appComponent as ComponentImpl).viewModelFactoryProvider.get()
        }
    }
}
