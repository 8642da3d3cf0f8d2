/*
 * Builds the auto-translation settings screen from two checkboxes backed by the repository's
 * statePrefs, a disclaimer link, and one removable row per stored language pair. The view model
 * comes lazily from a factory that onAttach pulls from the app component, so onAttach must run
 * before initViews touches viewModel. initViews sets each control from its stored value before
 * attaching its listener. It hands row deletion to DeletePairDialogAction, whose confirmation
 * dialog removes both the pair and its row. The nested inflater object builds the binding by hand
 * and fails fast on the first missing view.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.webviewer.BaseBindingFragment
import app.listeners3.MultiActionClickListener
import util.EventRegistry
import ch.laregione.app.R
import com.evsanor.dravino.android.newspaperview.DialogClickListener
import com.evsanor.dravino.android.newspaperview.FavoriteClickListener
import com.evsanor.dravino.android.settings.ui.view.AutoTranslationPairSettingsView
import databinding.FragmentAutoTranslateSettingsBinding
import di.AppComponent
import di.ComponentHolder
import java.util.Locale

class AutoTranslateSettingsFragment : BaseBindingFragment<FragmentAutoTranslateSettingsBinding>() {
    /**
     * Set in onAttach; reading it earlier throws UninitializedPropertyAccessException, which the
     * lazy viewModels delegate would hit if viewModel were used before attach.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel: AutoTranslateViewModel by viewModels { viewModelProvider }
    /**
     * Read once from the fragment arguments on first use; absent arguments or an absent key give
     * false, which leaves the toolbar hidden and fitsSystemWindows off.
     */
    private val translationOpen: Boolean by lazy {
        arguments?.getBoolean("translation_open")
            ?: false
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAutoTranslateSettingsBinding
        get() = AutoTranslateBindingInflater

    override fun initViews(binding: FragmentAutoTranslateSettingsBinding) {
        binding.rootLayout.fitsSystemWindows = translationOpen

        // A missing key defaults to true, so with nothing stored the screen starts with
        // auto-translation on.
        val initialAutoTranslate = viewModel.repository.userSettings.statePrefs.getBoolean("auto_translation_in_settings", true)
        binding.autoTranslateCheckBox.isChecked = initialAutoTranslate
        // The listener is attached after isChecked is set, so loading the stored value does not
        // trigger a write back.
        binding.autoTranslateCheckBox.setOnCheckedChangeListener(AutoTranslateSwitchListener(this))

        val initialCanOffer = viewModel.repository.userSettings.statePrefs.getBoolean("can_offer_auto_translation", true)
        binding.autoTranslatePromptCheckBox.isChecked = initialCanOffer
        // Kind 0 routes CheckedChangeHandler to its fragment branch, which reports the choice to
        // analytics and stores it through the repository.
        binding.autoTranslatePromptCheckBox.setOnCheckedChangeListener(CheckedChangeHandler(this, 0))

        // Mirrors AutoTranslateSwitchListener: with auto-translation off, the prompt option is
        // greyed out but keeps its stored checked state.
        if (!initialAutoTranslate) {
            binding.autoTranslatePromptTextView.isEnabled = false
            binding.autoTranslatePromptCheckBox.isEnabled = false
        }

        binding.disclaimerTextView.setOnClickListener(DialogClickListener(this, 2))

        // Adds one row per stored pair in list order; an empty list leaves the container with no
        // rows.
        for (pair in viewModel.repository.userSettings.autoTranslationPairs) {
            val pairView = AutoTranslationPairSettingsView(requireContext()).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            val container = binding.optionsContainer
            // Each row gets its own action holding this container and this view, so a confirmed
            // delete removes exactly this row.
            val listener = DeletePairDialogAction(this, container, pairView)

            // Locale(code).displayName renders in the device's default locale, e.g. a pair from
            // "de" to "en" shows German and English on an English device.
            pairView.pairTextView.text = EventRegistry.colorizeText(
                pairView.context,
                pairView.context.getString(
                    R.string.pref_auto_translate_from_to_option,
                    Locale(pair.from).displayName,
                    Locale(pair.to).displayName
                ),
                R.color.colorOnSecondary
            )
            pairView.deleteImageView.setOnClickListener(MultiActionClickListener(0, listener, pair))
            binding.optionsContainer.addView(pairView)
        }

        if (translationOpen) {
            binding.toolbar.visibility = View.VISIBLE

            binding.toolbar.setNavigationOnClickListener(FavoriteClickListener(this, 2))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val component = ComponentHolder.component
        // The cast throws ClassCastException if the held component is not an AppComponent.
        viewModelProvider = (component as AppComponent).viewModelFactoryProvider.get()
    }

    private object AutoTranslateBindingInflater :
        (LayoutInflater, ViewGroup?, Boolean) -> FragmentAutoTranslateSettingsBinding {
        override fun invoke(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToParent: Boolean
        ): FragmentAutoTranslateSettingsBinding {
            val view = inflater.inflate(R.layout.fragment_auto_translate_settings, container, false)
            // With attachToParent true and a null container, the !! throws NullPointerException.
            if (attachToParent) container!!.addView(view)

            // Each required view is looked up in turn; the first missing one is reported
            var id = R.id.auto_translate_check_box
            val autoTranslateCheckBox = view.findViewById<AppCompatCheckBox>(id)
            if (autoTranslateCheckBox != null) {
                id = R.id.auto_translate_prompt_check_box
                val autoTranslatePromptCheckBox = view.findViewById<AppCompatCheckBox>(id)
                if (autoTranslatePromptCheckBox != null) {
                    id = R.id.auto_translate_prompt_text_view
                    val autoTranslatePromptTextView = view.findViewById<AppCompatTextView>(id)
                    if (autoTranslatePromptTextView != null) {
                        id = R.id.auto_translate_text_view
                        if (view.findViewById<AppCompatTextView>(id) != null) {
                            // The root is cast rather than looked up, so a root that is not a
                            // ConstraintLayout throws ClassCastException here.
                            val rootLayout = view as ConstraintLayout
                            id = R.id.disclaimer_text_view
                            val disclaimerTextView = view.findViewById<AppCompatTextView>(id)
                            if (disclaimerTextView != null) {
                                id = R.id.options_container
                                val optionsContainer = view.findViewById<LinearLayoutCompat>(id)
                                if (optionsContainer != null) {
                                    id = R.id.toolbar
                                    val toolbar = view.findViewById<Toolbar>(id)
                                    if (toolbar != null) {
                                        id = R.id.translate_auto_text_view
                                        if (view.findViewById<AppCompatTextView>(id) != null) {
                                            return FragmentAutoTranslateSettingsBinding(
                                                rootLayout,
                                                autoTranslateCheckBox,
                                                autoTranslatePromptCheckBox,
                                                autoTranslatePromptTextView,
                                                rootLayout,
                                                disclaimerTextView,
                                                optionsContainer,
                                                toolbar
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // id still holds the last ID tried, which is the first missing one; e.g. if
            // options_container is absent, its resource name is the one reported.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
