/*
 * Hosts the settings screen: binds the layout, works out which menu sections the current account
 * may see, and fills its child containers with a menu and a settings page. If the layout has a
 * menu slot, both appear side by side; otherwise one full settings page is pushed with a
 * back-stack entry. The menu calls showSection to swap the content page, and the chosen index is
 * written back to the arguments as "open_section". The auto-translate page is pushed on the
 * activity's fragment manager by refresh and popped by handleBack. viewModelProvider must be set
 * in onAttach before the view model is first read in onBindingCreated.
 */
package app.listeners2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.binding.SettingsBinding
import app.DraviNoApp
import appcore.SettingsComponent
import appcore.SettingsComponentImpl
import app.feed.FeedViewHolderFactory
import app.navigation.NavigationBarHost.ButtonName
import app.settings.SettingsFragment
import app.settings.SettingsFragment.SettingsMode
import app.ui.dialogs.AutoTranslateSettingsFragment
import app.webviewer.BaseBindingFragment
import ch.laregione.app.R
import com.evsanor.dravino.android.view.NavigationBarButton

class SettingsHostFragment(args: Bundle? = null) : BaseBindingFragment<SettingsBinding>(args), SettingsMenuFragment.MenuHost, SettingsFragment.SettingsHost {

    override val bindingInflater = SettingsBindingInflater

    /**
     * Static and shared by every instance in the process; each bind recomputes it from the full
     * list.
     */
    companion object {
        // Shared by all instances
        @JvmField
        var sections = intArrayOf(1, 2, 3, 4, 5)
    }

    /**
     * Set in onAttach; reading viewModel before that throws UninitializedPropertyAccessException,
     * because the factory lambda below reads this field.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Hides this page's own toolbar: set when a master/detail screen frames the page with its own. Kept in the
     * arguments, where the page reads it when its view is bound.
     */
    var hideToolbar: Boolean
        get() = args.getBoolean("hideToolbar", false)
        set(value) {
            (arguments ?: Bundle().also { arguments = it }).putBoolean("hideToolbar", value)
            // A page already on screen follows at once.
            if (view != null) {
                updateToolbarVisibility()
            }
        }
    /**
     * Created lazily on first access, so the factory is only needed from onBindingCreated onward.
     */
    private val viewModel by viewModels<SettingsViewModel> { viewModelProvider }

    /**
     * Rebuilds the shared sections list from the repository flags each time a view is bound, after
     * applying the toolbar state and the debug argument.
     */
    override fun onBindingCreated(binding: SettingsBinding) {
        updateToolbarVisibility()
        instanceId

        // The debug argument is written to the repository before the debug check below, so a page
        // opened with it gets section 6 appended in this same bind.
        if (args.getBoolean("debug_enabled", false)) {
            viewModel.settingsRepository.setDebugEnabled(true)
        }
        updateToolbarVisibility()
        // The toolbar's navigation button closes the whole activity, not just this page.
        binding.toolbar.setNavigationOnClickListener { activity?.finish() }

        val ltcOnly = viewModel.settingsRepository.isLTC()
        // Reset first because the static field still holds the previous bind's result.
        sections = intArrayOf(1, 2, 3, 4, 5)
        if (!viewModel.settingsRepository.isLoggedIn) {
            sections = if (ltcOnly) intArrayOf(1, 2, 4, 5) else intArrayOf(1, 2, 5)
        }

        // Checked after the login rule, so a trial account overrides it: a logged-out LTC trial
        // ends with 1, 2, 4, not 1, 2, 4, 5.
        if (viewModel.settingsRepository.isTrial || viewModel.settingsRepository.isTrialNearEnd) {
            sections = if (ltcOnly) intArrayOf(1, 2, 4) else intArrayOf(1, 2)
        }
        if (viewModel.settingsRepository.isDebugEnabled && sections.last() != 6) {
            // Grows the array by one slot, which starts as 0, then writes 6 into it: 1, 2, 5
            // becomes 1, 2, 5, 0 and then 1, 2, 5, 6.
            sections = sections.copyOf(sections.size + 1)
            sections[sections.size - 1] = 6
        }
    }

    /**
     * Needs a bound view, which is why the hideToolbar setter only calls it once the view exists.
     */
    private fun updateToolbarVisibility() {
        binding.toolbar.isVisible = !args.getBoolean("hideToolbar", false)
    }

    /**
     * Returns true only when the activity's container holds the auto-translate page. It pops that
     * page and restores the title and bare toolbar that refresh changed; false leaves back
     * handling to the caller.
     */
    override fun handleBack(): Boolean {
        val fm = (activity as AppCompatActivity).supportFragmentManager
        val content = fm.findFragmentById(R.id.settings_fragment_container)
        if (content is AutoTranslateSettingsFragment) {
            fm.popBackStack()
            binding.toolbar.title = getString(R.string.main_settings)
            binding.toolbar.navigationIcon = null
            return true
        }
        return false
    }

    /**
     * Pushes the auto-translate page into the container on the activity's fragment manager, under
     * a named back-stack entry that handleBack pops.
     */
    override fun refresh() {
        val fm = (activity as AppCompatActivity).supportFragmentManager
        val transaction = fm.beginTransaction()
        val fragment = AutoTranslateSettingsFragment()
        fragment.arguments = null
        transaction.replace(R.id.settings_fragment_container, fragment)
        transaction.addToBackStack("AutoTranslateSettingsFragment")
        // Allows the commit even after the activity has saved its state; the change may then be
        // lost on restore.
        transaction.commitAllowingStateLoss()
        // The toolbar title and back arrow are only changed when this check returns false, and
        // handleBack clears them again.
        if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
            binding.toolbar.let {
                it.title = getString(R.string.pref_auto_translate_title)
                it.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            }
        }
    }

    // Either of the two request codes runs the pending task once
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val hc = DraviNoApp.getExistingInstance().hotspotController
        when (requestCode) {
            22001, 22002 -> {
                if (hc.locationFencingEnabled && hc.appConfig.mainPrefs.getBoolean("HS.LOCFENC.OPTOUT", false)) {
                }
                // The task is cleared before it runs, so a later result for either code finds
                // nothing to run until a new task is set.
                hc.refreshTask?.let {
                    hc.refreshTask = null
                    it.run()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the settings component is any other implementation.
        viewModelProvider = (SettingsComponent.component as SettingsComponentImpl).viewModelFactoryProvider.get()
    }

    /**
     * Removes both child pages and runs the removal at once, before the view is torn down; the
     * next onViewCreated then finds empty containers and builds fresh pages.
     */
    override fun onDestroyView() {
        val content = childFragmentManager.findFragmentById(R.id.settings_fragment_container)
        val menu = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)
        if (content != null || menu != null) {
            childFragmentManager.commit(allowStateLoss = true) {
                content?.let { remove(it) }
                menu?.let { remove(it) }
            }
            childFragmentManager.executePendingTransactions()
        }
        super.onDestroyView()
    }

    /**
     * Up in the action bar calls finish and consumes the event; other items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the most recently added child gets the result, and only if it is a
        // SettingsFragment.
        childFragmentManager.fragments.lastOrNull()?.let {
            if (it is SettingsFragment) it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Marks the settings button as active, but only if the activity's navigation bar exists and
     * contains one. Each child is cast to NavigationBarButton, so any other view type in the bar
     * throws.
     */
    override fun onResume() {
        super.onResume()
        val navigationController = DraviNoApp.getExistingInstance().navigationBarHost
        val navigationBar = requireActivity().findViewById<ViewGroup>(R.id.navigation_bar)
        navigationBar?.let { bar ->
            for (i in 0 until bar.childCount) {
                val child = bar.getChildAt(i) as NavigationBarButton
                if (child.buttonName == ButtonName.SETTINGS) {
                    navigationController.setActiveButton(this, ButtonName.SETTINGS)
                    break
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val containerFragment = childFragmentManager.findFragmentById(R.id.settings_fragment_container)
        val menuFragment = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)
        // Pages that are already showing are kept; only the menu's link back to this host is set
        // again.
        if (containerFragment != null && containerFragment.isVisible || menuFragment != null && menuFragment.isVisible) {
            val sm = childFragmentManager.findFragmentById(R.id.settings_fragment_menu) as? SettingsMenuFragment
            sm?.let { it.menuHost = this }
        } else if (view.findViewById<View>(R.id.settings_fragment_menu) != null) {

            // Two-pane layout: open_section is 1-based while selectedIndex is 0-based, so an
            // open_section of 3 highlights index 2. The content still starts in All mode, whatever
            // section is selected.
            childFragmentManager.commit(allowStateLoss = true) {
                val smf = SettingsMenuFragment()
                val selected = args.getInt("open_section", 1)
                smf.selectedIndex = selected - 1
                smf.menuHost = this@SettingsHostFragment
                replace(R.id.settings_fragment_menu, smf)
                val sub= SettingsFragment()
                sub.arguments = bundleOf(
                    "settings_mode" to SettingsMode.All
                )
                replace(R.id.settings_fragment_container, sub )
            }
        } else {
            // Single-pane layout: one full page with a back-stack entry, linked to this host
            // through targetBaseFragment.
            childFragmentManager.commit(allowStateLoss = true) {
                val sf = SettingsFragment()
                sf.arguments = bundleOf(
                    "settings_mode" to SettingsMode.All
                )
                sf.targetBaseFragment = this@SettingsHostFragment
                replace(R.id.settings_fragment_container, sf)
                addToBackStack(null)
            }
        }
    }

    /**
     * Maps indices 1 to 6 onto settings modes; only the Reading page gets this host as
     * targetBaseFragment.
     */
    override fun showSection(index: Int) {
        val fragment: SettingsFragment? = when (index) {
            1 -> SettingsFragment().also {
                it.arguments = bundleOf("settings_mode" to SettingsMode.General)
            }
            2 -> SettingsFragment().also {
                it.arguments = bundleOf("settings_mode" to SettingsMode.Reading)
                it.targetBaseFragment = this
            }
            3 -> SettingsFragment().also {
                it.arguments = bundleOf("settings_mode" to SettingsMode.HotSpot)
            }
            4 -> SettingsFragment().also {
                it.arguments = bundleOf("settings_mode" to SettingsMode.Information)
            }
            5 -> SettingsFragment().also {
                it.arguments = bundleOf("settings_mode" to SettingsMode.ForPublisher)
            }
            6 -> SettingsFragment().also {
                it.arguments = bundleOf("settings_mode" to SettingsMode.Debug)
            }
            else -> null
        }

        // Stored even for an unknown index that produces no page, so a later two-pane build would
        // select that index.
        args.putInt("open_section", index)

        fragment?.let {
            // Drops the top child back-stack entry before the new page replaces the current one;
            // both steps are queued in that order.
            childFragmentManager.popBackStack()
            childFragmentManager.commit {
                replace(R.id.settings_fragment_container, it)
            }
        }
    }

}
