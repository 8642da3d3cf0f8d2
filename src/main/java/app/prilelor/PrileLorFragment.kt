/*
 * Shows a confirmation dialog. onCreate obtains a view model factory from the global component.
 * initViews then copies the fragment arguments into the view model and configures the artwork,
 * texts and buttons from them. loadCoverImage fetches a newspaper cover into the card for the
 * subscription and single-issue variants. The factory must be assigned before the lazily created
 * view model is first read, and that first read happens in initViews.
 */
package app.prilelor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ComponentImpl
import app.binding.PrileLorBinding
import app.bitmap.SizeSteps
import app.bitmap.ThumbnailRequest
import app.bundles.BundleEnumReader
import app.di.AztecWriter
import app.homefeed.DialogActionClickListener
import app.util.dpToPx
import app.webviewer.BaseDialogBindingFragment
import ch.laregione.app.R
import com.braze.ui.inappmessage.d_2
import com.evsanor.dravino.android.mylibrary.NewspaperInfo

/**
 * Confirmation dialog whose artwork and text depend on the "PrileLorFragmentType"
 * argument and whose buttons depend on whether newspaper info was passed.
 */
class PrileLorFragment : BaseDialogBindingFragment<PrileLorBinding>() {

    /**
     * This is assigned in onCreate. If it is still unset when viewModel is first read, an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The view model is created lazily on first access, using whatever factory is stored at that
     * moment.
     */
    val viewModel by viewModels<NewspaperViewModel> { viewModelProvider }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PrileLorBinding =
        BindingInflater

    override fun initViews(viewBinding: PrileLorBinding) {
        // A missing key gives 0. Missing arguments give null, which matches no branch below, so
        // only the button setup runs.
        val type = arguments?.getInt("PrileLorFragmentType", 0)
        val info = arguments?.getParcelable<NewspaperInfo>("NEWSPAPER_INFO")
        val preference = arguments?.let {
            BundleEnumReader.readEnum(it, "ISSUE_SCHEDULE_KEY")
        }
        // When the key or the whole arguments bundle is absent, this defaults to true.
        val showBanner = arguments?.getBoolean("SKIP_DOWNLOAD", true) ?: true
        val showCancelationWarning = arguments?.getBoolean("SHOW_CANCELATION_WARNING", false) ?: false
        // These values are stored before the views are set up because the branches below read
        // preferences and showInterstitial back from the view model.
        viewModel.apply {
            newspaperRn = info
            this.preferences = preference
            this.showBanner = showBanner
            this.showInterstitial = showCancelationWarning
        }

        with(binding) {
            // 0: premium, 1: issue subscription, 2: single issue
            when (type) {
                0 -> {
                    ivOrder.setImageResource(R.drawable.premium_confirmation_logo)
                    ivOrder.setColorFilter(
                        requireContext().getColor(R.color.premium_confirmation_logo_color_filter)
                    )
                    // The size is set in dp and converted by dpToPx before being assigned to the
                    // existing layout params.
                    ivOrder.layoutParams.width = 126.dpToPx
                    ivOrder.layoutParams.height = 149.dpToPx
                    tvTitle.setText(R.string.premium_confirmation_premium)
                    tvSubtitle.setText(R.string.premium_confirmation_premium_subtitle)
                    // When the flag is false, tvSubtitleWarning keeps whatever text the layout
                    // gives it.
                    if (viewModel.showInterstitial) {
                        tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
                    }
                }
                1 -> {
                    loadCoverImage()
                    binding.tvTitle.setText(R.string.premium_confirmation_issue_subscription)
                    // The subtitle is set only when a schedule preference was passed. It formats
                    // the preference's context-dependent text into the string.
                    viewModel.preferences?.let { preference ->
                        val subtitle = getString(
                            R.string.premium_confirmation_subscribing_subtitle_format,
                            preference.toString(requireContext())
                        )
                        tvSubtitle.setText(subtitle)
                    }
                    if (viewModel.showInterstitial) {
                        tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
                    }
                }
                // The single-issue variant sets no subtitle and no warning.
                2 -> {
                    loadCoverImage()
                    binding.tvTitle.setText(R.string.premium_confirmation_single_issue)
                }
            }
            // Without newspaper info the dialog offers only "continue". With info it offers to
            // open the issue alongside a visible "not now".
            val hideNotNowButton = !viewModel.hasNewspaperInfo()
            val actionButtonText = if (hideNotNowButton) {
                R.string.premium_confirmation_continue
            } else {
                R.string.menu_issue_open
            }
            btnAction.setText(actionButtonText)
            // INVISIBLE still reserves the button's space in the layout, unlike GONE.
            tvNotNowButton.visibility = if (hideNotNowButton) View.INVISIBLE else View.VISIBLE
            btnAction.setOnClickListener(DialogActionClickListener(this@PrileLorFragment, 4))
            tvNotNowButton.setOnClickListener(d_2(this@PrileLorFragment, 5))
        }
    }

    private fun loadCoverImage() {
        // Without info, the image container keeps its layout default.
        if (!viewModel.hasNewspaperInfo()) {
            return
        }

        val newspaperInfo = viewModel.newspaperRn

        // A fresh NewspaperInfo is built from the title and date. Either value is null if
        // newspaperRn is null.
        val item = NewspaperInfo.create(newspaperInfo?.title, newspaperInfo?.date)

        val viewBinding = binding
        val request = ThumbnailRequest(item)
        // The requested size starts from 164dp in pixels, snapped by SizeSteps.snapLarge.
        request.priority = SizeSteps.snapLarge(164.dpToPx)
        request.isCacheable = false
        // The request is bound to the card container, and its result is delivered to a
        // CardImageTarget that holds the whole binding.
        request.buildRequest(viewBinding.cvImageContainer).into(CardImageTarget(viewBinding))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = AztecWriter.component
        // When no component exists, the factory stays unassigned. The first viewModel access in
        // initViews then throws.
        if (component != null) {
            // The component must be a ComponentImpl, otherwise this cast throws
            // ClassCastException.
            viewModelProvider = (component as ComponentImpl).viewModelFactoryProvider.get()
        }
    }
}
