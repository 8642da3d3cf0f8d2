/*
 * Builds a settings screen and writes what the user picks back through settingsRepository on the
 * view model. Injection in onAttach supplies the view model factory, the storage helper and the
 * permission helper before initViews first touches the view model. The "settings_mode" argument
 * chooses either every section or a single one with its header hidden, and each choice sends an
 * analytics event naming the mode. Two view model flows, collected while the view is started,
 * rebind the hotspot and debug sections. Most rows open a dialog whose choice is stored at once
 * and then shown as the row's description.
 */
package app.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

import java.io.File
import java.io.Serializable
import javax.inject.Inject
import kotlin.math.abs

import app.storage.StorageListAdapter
import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import app.webviewer.BaseBindingFragment
import ch.laregione.app.R
import databinding.FragmentSettinsAllBinding
import app.feed.FeedViewHolderFactory as DeviceUtils
import appcore.SettingsComponent
import app.bundles.hide
import dialog.DialogCancelAction
import format.SizeFormatter
import host.AccordionHostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import menu.StorageItem
import permission.PermissionHelper
import app.config.UserPreferences as SettingsPreferences
import storagemodel.StorageInfo
import system.openAppInfoPage
import timber.log.Timber
import app.core.ActionClickListener
import app.core.StorageUtils

/**
 * Each bind method decides a section's or row's visibility from repository or view model flags and
 * wires its listeners; several run again on flow emissions or after the version-tap unlock.
 */
class SettingsFragment : BaseBindingFragment<FragmentSettinsAllBinding>() {

    /**
     * Read by the viewModels delegate below; it is set only when SettingsComponent injects this
     * fragment in onAttach.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The storage dialog takes its Context and its settingsRepository from this helper, and
     * debugCommandHelper returns this same instance.
     */
    @Inject
    lateinit var settingsStorageHelper: SettingsStorageHelper

    /** The signed-in account's name, as last loaded for the current service. */
    var accountName: String? = null

    /** The service the reader is using now; null before one is set up. */
    fun getCurrentService(): Service? = DraviNoApp.getExistingInstance().serviceManager.getCurrentService()

    /**
     * Stores the internal-storage setting (the memory caches are emptied before, as the issues
     * move) and shows the storage row again.
     */
    fun applySetting(enabled: Boolean) {
        viewModel.settingsRepository.setUseInternalMemory(enabled)
        updateStoragePathDescription()
    }

    /** The helper the developer commands use: the same injected helper as the storage dialog's. */
    val debugCommandHelper: SettingsStorageHelper
        get() = settingsStorageHelper

    @Inject
    lateinit var preferences: SettingsPreferences

    /**
     * Used only for the POST_NOTIFICATIONS row: checking the grant, asking whether it was
     * requested before, and requesting it.
     */
    @Inject
    lateinit var permissionHelper: PermissionHelper

    /**
     * Fragment-scoped and created on first access, which happens in initViews, after onAttach has
     * injected viewModelProvider.
     */
    val viewModel: SettingsAllViewModel by viewModels { viewModelProvider }

    /**
     * Read once. With no arguments or no "settings_mode" entry it falls back to All. It is typed
     * Serializable, so the comparisons below use equality against the enum values.
     */
    private val settingsMode: Serializable by lazy {
        arguments?.getSerializable("settings_mode") ?: SettingsMode.All
    }

    /**
     * The inflate function reference that BaseBindingFragment receives for building
     * FragmentSettinsAllBinding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettinsAllBinding = FragmentSettinsAllBinding::inflate

    /**
     * The two collectors start before the first bind; their bodies run only once the view reaches
     * STARTED, after the when block below has already bound the sections once.
     */
    override fun initViews(binding: FragmentSettinsAllBinding) {
        // Rebind the affected sections whenever the view model emits while the view is started
        val hotspotOwner = viewLifecycleOwner
        val hotspotFlow = viewModel.hotspotFlow
        // repeatOnLifecycle cancels collection when the view drops below STARTED and launches it
        // again on the next start; all of it ends with the view's lifecycle.
        hotspotOwner.lifecycleScope.launch {
            hotspotOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                hotspotFlow.collect {
                    // Only modes that show the hotspot section rebind it, so a single-section
                    // screen for another mode never has that section made visible by an emission.
                    if (settingsMode == SettingsMode.All || settingsMode == SettingsMode.HotSpot) {
                        bindHotspotSection()
                    }
                }
            }
        }

        val serviceOwner = viewLifecycleOwner
        val serviceFlow = viewModel.serviceFlow
        // Same pattern as the hotspot collector, limited to the modes that include the debug
        // section.
        serviceOwner.lifecycleScope.launch {
            serviceOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                serviceFlow.collect {
                    if (settingsMode == SettingsMode.All || settingsMode == SettingsMode.Debug) {
                        bindDebugSection()
                    }
                }
            }
        }

        // A when statement over a Serializable: a value equal to none of the enum constants binds
        // nothing and sends no analytics event.
        when (settingsMode) {
            // The full screen binds all six sections and reports an empty label to analytics.
            SettingsMode.All -> {
                bindGeneralSection()
                bindReadingSection()
                bindHotspotSection()
                bindInformationSection()
                bindPublishersSection()
                bindDebugSection()
                viewModel.analyticsService.trackSettingsOpened("")
            }

            SettingsMode.General -> {
                // On single-section screens the section title is hidden, since the section fills
                // the screen. General and Debug keep their divider; the other four hide it too.
                binding.sectionGeneral.run {
                    tvTitle.hide()
                    bindGeneralSection()
                    viewModel.analyticsService.trackSettingsOpened("General")
                }
            }

            SettingsMode.Reading -> {
                binding.sectionReading.run {
                    tvTitle.hide()
                    divider.hide()
                    bindReadingSection()
                    viewModel.analyticsService.trackSettingsOpened("Reading")
                }
            }

            SettingsMode.HotSpot -> {
                binding.sectionHotspot.run {
                    tvTitle.hide()
                    divider.hide()
                    bindHotspotSection()
                    viewModel.analyticsService.trackSettingsOpened("HotSpot")
                }
            }

            SettingsMode.Information -> {
                binding.sectionInfo.run {
                    tvTitle.hide()
                    divider.hide()
                    bindInformationSection()
                    viewModel.analyticsService.trackSettingsOpened("Information")
                }
            }

            SettingsMode.ForPublisher -> {
                binding.sectionPublishers.run {
                    tvTitle.hide()
                    divider.hide()
                    bindPublishersSection()
                    viewModel.analyticsService.trackSettingsOpened("ForPublisher")
                }
            }

            SettingsMode.Debug -> {
                binding.sectionDebug.run {
                    tvTitle.hide()
                    bindDebugSection()
                    viewModel.analyticsService.trackSettingsOpened("Debug")
                }
            }
        }
    }

    /**
     * Shows the debug section only when isDebugEnabled is true, a flag the version-row taps
     * toggle. While it is off, the whole container is GONE and no listeners are wired.
     */
    private fun bindDebugSection() {
        val debugEnabled = viewModel.settingsRepository.isDebugEnabled()
        with(binding.sectionDebug) {
            if (debugEnabled) {
                container.visibility = View.VISIBLE
                // The service-name row is enabled only when debug mode is allowed; the debug-mode
                // checkbox below keeps that enabled state in step when it changes.
                val debugModeEnabled = viewModel.settingsRepository.isDebugModeAllowed()

                itemServiceName.run {
                    setSettingEnabled(debugModeEnabled)
                    // The row's description is the debug repository's token.
                    setDescription(viewModel.debugRepository.getToken())
                    setItemClickListener {
                        activity?.let { activity ->
                            val b = AlertDialog.Builder(
                                activity,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )

                            // The dialog lists getTags, preselects position getCount, and a tap
                            // hands the chosen tag string to findByName.
                            val values =
                                viewModel.debugRepository.getTags().toTypedArray()
                            b.setTitle(R.string.service_name)
                            b.setSingleChoiceItems(
                                values,
                                viewModel.debugRepository.getCount()
                            ) { dlg, which ->
                                viewModel.debugRepository.findByName(values[which])
                                dlg.dismiss()
                            }
                            b.setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                                dialog.dismiss()
                            }
                            b.create().show()
                        }
                    }
                }

                // Read again for the checkbox state.
                val debugModeEnabled2 = viewModel.settingsRepository.isDebugModeAllowed()

                itemDebugMode.run {
                    setChecked(debugModeEnabled2)
                    // The row's enabled state changes on the main thread right away. Persisting
                    // runs on IO in viewModelScope, so the work continues after this view is gone.
                    setCheckBoxChangedListener { enabled ->
                        itemServiceName.setSettingEnabled(enabled)
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            enableDebugMode(viewModel, enabled)
                        }
                    }
                }

                itemResetHotspot.run {
                    setItemClickListener {
                        // clearHotspot runs on the main thread, then a fixed "Done" toast confirms
                        // the tap.
                        viewModel.settingsRepository.clearHotspot()
                        Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show()
                    }
                }

                itemOnboardingFullReset.run {
                    setItemClickListener {
                        // A full onboarding reset; the next row resets it and reloads.
                        viewModel.settingsRepository.resetOnboarding()
                    }
                }

                itemOnboardingSkipReset.run {
                    setItemClickListener {
                        viewModel.settingsRepository.resetOnboardingAndReload()
                    }
                }

                itemInternalCommand.run {
                    setItemClickListener {
                        // Opens a titled dialog that holds a single EditText, built with the
                        // fragment's context.
                        activity?.let { activity ->
                            val input = EditText(this@SettingsFragment.context)
                            val b = AlertDialog.Builder(
                                activity,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )
                            b.setTitle("Command")
                                .setView(input)
                                .setPositiveButton(R.string.btn_ok) { _, _ -> }
                            b.create().show()
                        }
                    }
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the General rows. Each optional row is either wired up or set to GONE, so a row hidden
     * by one flag never keeps listeners from an earlier bind.
     */
    private fun bindGeneralSection() {
        with(binding.sectionGeneral) {
            container.visibility = View.VISIBLE
            // The start-screen row exists only when auto download is off.
            if (viewModel.autoDownloadEnabled.not()) {
                itemStartScreen.run {
                    // getOrNull keeps an out-of-range stored index from throwing: with three tab
                    // titles and a stored index of 5, the row shows R.string.downloaded.
                    setDescription(
                        getString(
                            viewModel.tabTitles.getOrNull(viewModel.settingsRepository.getStartActivityIndex())
                                ?: R.string.downloaded
                        )
                    )
                    setItemClickListener {
                        activity?.let { dialogContext ->
                            val b = AlertDialog.Builder(
                                dialogContext,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )
                            // Options follow tabTitles order, so the tapped position a is the
                            // index saved by setStartActivity. The description is updated in
                            // place, with no rebind.
                            val values =
                                viewModel.tabTitles.map { getString(it) }.toTypedArray()
                            b.setTitle(R.string.select_start_screen)
                            b.setSingleChoiceItems(
                                values,
                                viewModel.settingsRepository.getStartActivityIndex()
                            ) { dlg, a ->
                                viewModel.settingsRepository.setStartActivity(a)
                                setDescription(values[a])
                                dlg.dismiss()
                            }
                            b.create().show()
                        }
                    }
                }
            } else {
                itemStartScreen.visibility = View.GONE
            }
            // The tips row is shown only when hotspot is supported.
            if (viewModel.isHotspotSupported) {
                itemTips.run {
                    setItemClickListener {
                        activity?.let { dialogContext ->
                            val b = AlertDialog.Builder(
                                dialogContext,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )
                            // With auto download on, the title is pref_tips_formatted filled with
                            // getTipsTitleArgument; otherwise it is the plain pref_tips string.
                            val title = if (viewModel.autoDownloadEnabled) getString(
                                R.string.pref_tips_formatted,
                                viewModel.settingsRepository.getTipsTitleArgument()
                            )
                            else getString(R.string.pref_tips)

                            b.setTitle(title)
                            b.setMessage(R.string.dlg_show_tips)
                                .setPositiveButton(R.string.btn_yes) { dialog, _ ->
                                    viewModel.settingsRepository.clearCache()
                                    dialog.dismiss()
                                }
                                .setNegativeButton(R.string.btn_no
                                ) { dialog, _ -> dialog.dismiss() }
                            b.create().show()
                        }
                    }
                }
            } else {
                itemTips.visibility = View.GONE
            }
            // The back-issue cleanup row is shown only when showHotspot is true.
            if (viewModel.showHotspot) {
                itemRemoveIssues.run {
                    // Values below 1 read as never: 0 shows cleanup_never, and 14 shows
                    // keep_back_issues formatted with 14.
                    val retentionDays = viewModel.settingsRepository.getAutoCleanup().let { days ->
                        if (days < 1) {
                            getString(R.string.cleanup_never)
                        } else {
                            getString(R.string.keep_back_issues, days)
                        }
                    }
                    setDescription(retentionDays)
                    setItemClickListener {
                        activity?.let { dialogContext ->
                            val values = arrayListOf(
                                getString(R.string.cleanup_never)
                            )
                            viewModel.retentionDays.mapTo(values) { getString(R.string.keep_back_issues, it) }
                            val b = AlertDialog.Builder(
                                dialogContext,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )
                            b.setTitle(R.string.pref_cleanup)
                            // The stored day count is looked up in retentionDays and shifted by
                            // one for the leading "never". With [7, 14, 30] and 14 stored,
                            // position 2 is checked; a value not in the list gives -1 + 1 = 0, so
                            // "never" is checked.
                            b.setSingleChoiceItems(
                                values.toTypedArray(),
                                viewModel.retentionDays.indexOf(
                                    viewModel.settingsRepository.getAutoCleanup()
                                ) + 1
                            ) { dlg, a ->
                                viewModel.settingsRepository.setCleanupRetentionDays(a)
                                setDescription(values[a])
                                dlg.dismiss()
                            }
                            b.create().show()
                        }
                    }
                }
            } else {
                itemRemoveIssues.visibility = View.GONE
            }
            // Storage path row, shown when showService is true; its description is filled first,
            // from the saved directory or the default label.
            if (viewModel.showService) {
                updateStoragePathDescription()
                itemStoragePath.run {
                    setItemClickListener {
                        activity?.let { dialogContext ->
                            val helper = settingsStorageHelper
                            val items = ArrayList<StorageItem>()
                            val storages = ArrayList<StorageInfo>()
                            // Starts from the default storage directory; a saved custom directory
                            // replaces it further down.
                            var currentDir = StorageUtils.getDefaultStorageDir(true)
                            val context = helper.context
                            val defaultStorage = StorageInfo(
                                currentDir,
                                currentDir,
                                context.getString(R.string.default_storage)
                            )
                            // The default entry is flagged so the enabled check below skips it.
                            defaultStorage.isDefault = true
                            storages.add(defaultStorage)
                            // getExternalFilesDirs can return null entries for volumes that are
                            // not available, hence the per-entry null check.
                            val externalFilesDirs = context.getExternalFilesDirs(null)
                            if (externalFilesDirs != null) {
                                for (dir in externalFilesDirs) {
                                    // Volumes reporting zero or less for getStorageSize(dir,
                                    // false), the size later shown as free, are left out. Each one
                                    // kept points at StorageUtils.folderName inside it and is
                                    // titled with its absolute path.
                                    if (dir != null && StorageUtils.getStorageSize(dir, false) > 0L) {
                                        storages.add(
                                            StorageInfo(
                                                File(dir, StorageUtils.folderName),
                                                dir,
                                                dir.absolutePath
                                            )
                                        )
                                    }
                                }
                            }
                            // A saved custom directory is appended and becomes the one compared
                            // against for the selected mark.
                            val customDir = helper.settingsRepository.getSelectedDir()
                            if (customDir != null) {
                                storages.add(StorageInfo(customDir, customDir, customDir.absolutePath))
                                currentDir = customDir
                            }
                            // The selected mark is set on whichever entry equals this StorageInfo
                            // built from currentDir.
                            val current = StorageInfo(currentDir, currentDir, currentDir.absolutePath)
                            // distinct() drops entries equal to an earlier one, so a custom
                            // directory equal to an existing entry is listed once.
                            for (storageInfo in storages.distinct()) {
                                // The false flag gives the free size and the true flag the total
                                // size, as the subtitle below uses them.
                                val freeSpace = StorageUtils.getStorageSize(storageInfo.rootDir, false)
                                val rootDir = storageInfo.rootDir
                                val totalSpace = StorageUtils.getStorageSize(rootDir, true)
                                val item = StorageItem()
                                item.storage = storageInfo
                                item.selected = current == storageInfo
                                // The "free of total" subtitle appears only when both sizes are
                                // positive, for example 2 GB free of 32 GB. Otherwise the item has
                                // no subtitle.
                                if (freeSpace > 0L && totalSpace > 0L) {
                                    item.subtitle = context.getString(
                                        R.string.free_of_total,
                                        SizeFormatter.format(freeSpace),
                                        SizeFormatter.format(totalSpace)
                                    )
                                }
                                item.title = storageInfo.title
                                // Only non-default entries get an enabled value computed here; the
                                // default entry keeps whatever StorageItem starts with.
                                if (!storageInfo.isDefault) {
                                    // Other storages need 100 MB free and read/write access
                                    item.enabled = freeSpace >= 104857600L && rootDir.exists() &&
                                            rootDir.canRead() && rootDir.canWrite()
                                }
                                items.add(item)
                            }
                            val adapter = StorageListAdapter(dialogContext).apply {
                                // Every listed storage is offered.
                                this.items = items
                                notifyDataSetChanged()
                            }
                            val b = AlertDialog.Builder(
                                dialogContext,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            ).apply {
                                setTitle(R.string.data_storage_path)
                                // which indexes adapter.items, which keeps the same order in which
                                // the list was built above.
                                setAdapter(adapter) { dialog, which ->
                                    val selected = adapter.items[which].storage
                                    // The chosen entry's dataDir is stored, and the row
                                    // description is refreshed from it.
                                    viewModel.settingsRepository.setSelectedDir(selected.dataDir)
                                    updateStoragePathDescription()
                                    dialog.dismiss()
                                }
                                setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                                    dialog.dismiss()
                                }
                            }
                            b.create().show()
                        }
                    }
                }
            } else {
                itemStoragePath.visibility = View.GONE
            }
            itemDataAccess.run {
                // The checkbox starts from showNotifications, and toggling writes
                // setDataAccessWifi.
                setChecked(viewModel.showNotifications)
                setCheckBoxChangedListener {
                    viewModel.settingsRepository.setDataAccessWifi(it)
                }
            }
            // Shown only with showDebugOptions: the checkbox starts from isIxnoTor, and toggling
            // calls setSyncEnabled.
            if (viewModel.showDebugOptions) {
                itemDelivery.run {
                    setChecked(viewModel.settingsRepository.isIxnoTor())
                    setCheckBoxChangedListener { it ->
                        viewModel.settingsRepository.setSyncEnabled(it)
                    }
                }
            } else {
                itemDelivery.visibility = View.GONE
            }
            // Shown only when showAdvanced is false. This listener writes setUseInternalMemory
            // directly, not through applySetting, so the storage row description is not refreshed
            // here.
            if (viewModel.showAdvanced.not()) {
                itemInternalStorage.run {
                    setChecked(viewModel.settingsRepository.isUseInternalMemory())
                    setCheckBoxChangedListener {
                        viewModel.settingsRepository.setUseInternalMemory(it)
                    }
                }
            } else {
                itemInternalStorage.visibility = View.GONE
            }

            // Looks for an AccordionHostFragment among the activity's fragments; with no activity
            // the chain yields null and the row is hidden.
            val fragment = activity?.supportFragmentManager?.fragments?.firstOrNull {
                it is AccordionHostFragment
            }

            // The accordion row needs both DeviceUtils.isTablet() and an accordion host to be
            // present.
            if (DeviceUtils.isTablet() && fragment != null) {
                itemAccordion.run {
                    setChecked(viewModel.settingsRepository.isShowAccordionAuto())
                    setCheckBoxChangedListener {
                        viewModel.settingsRepository.setShowAccordionAuto(it)
                    }
                }
            } else {
                itemAccordion.visibility = View.GONE
            }

            if (viewModel.settingsRepository.isDataManagementAvailable()) {
                itemDataManagement.run {
                    setItemClickListener {
                        activity?.let { activity ->
                            val cacheDataOptions: List<Int> = listOf(
                                R.string.pref_clear_data_cache,
                                R.string.pref_clear_data_cache_and_downloads,
                                R.string.pref_clear_data_full
                            )
                            val values = cacheDataOptions.map { getString(it) }.toTypedArray()
                            val b = AlertDialog.Builder(
                                activity,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )
                            b.setTitle(R.string.pref_application_data_management)
                            // Not cancelable, so back presses and outside taps leave it open; only
                            // Delete or Cancel close it.
                            b.setCancelable(false)
                            // Nothing is preselected (-1), and the null listener means a tap only
                            // checks an item; the work waits for the Delete button.
                            b.setSingleChoiceItems(values, -1, null)
                            b.setPositiveButton(R.string.btn_delete) { dialog, _ ->
                                val option = (dialog as AlertDialog).listView.checkedItemPosition
                                viewModel.settingsRepository.clearApplicationData(option)
                            }
                                .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                                    dialog.dismiss()
                                }
                            b.create().show()
                        }
                    }
                }
            } else {
                itemDataManagement.visibility = View.GONE
            }
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on older
            // versions the row is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                itemNotifications.run {
                    // The checkbox shows the grant state at bind time.
                    setChecked(permissionHelper.isGranted(Manifest.permission.POST_NOTIFICATIONS))
                    setCheckBoxChangedListener {
                        if (it) {
                            // Checking the box while permission is already granted does nothing
                            // further.
                            if (!permissionHelper.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
                                // Once asked, the system dialog no longer shows, so open the app settings instead
                                if (permissionHelper.wasRequested(
                                        requireActivity(),
                                        Manifest.permission.POST_NOTIFICATIONS
                                    )
                                ) {
                                    openAppInfoPage(requireActivity())
                                } else {
                                    permissionHelper.request(
                                        requireActivity(),
                                        Manifest.permission.POST_NOTIFICATIONS
                                    )
                                }
                            }
                        } else {
                            // Unchecking never revokes anything here; it only sends the user to
                            // the app info page.
                            openAppInfoPage(requireActivity())
                        }
                    }
                }
            } else {
                itemNotifications.hide()
            }

            // The theme dialog preselects getTheme(), and the tapped position a is stored by
            // setTheme.
            if (viewModel.settingsRepository.isThemeSelectionAvailable()) {
                itemTheme.run {
                    setDescription(viewModel.settingsRepository.getThemeLabel())
                    setItemClickListener {
                        activity?.let { dialogContext ->
                            val b = AlertDialog.Builder(
                                dialogContext,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )
                            val values = viewModel.settingsRepository.getThemeNames().toTypedArray()
                            b.setTitle(R.string.theme)
                            b.setSingleChoiceItems(
                                values,
                                viewModel.settingsRepository.getTheme()
                            ) { dlg, a ->
                                viewModel.settingsRepository.setTheme(a)
                                setDescription(values[a])
                                dlg.dismiss()
                            }
                            b.setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                                dialog.dismiss()
                            }
                            b.create().show()
                        }
                    }
                }
            } else {
                itemTheme.visibility = View.GONE
            }
        }
    }

    /**
     * Called from initViews and on every hotspotFlow emission, so the checkbox is reset from
     * isReady() each time.
     */
    private fun bindHotspotSection() {
        val hotspotEnabled = viewModel.settingsRepository.isHotspotSectionEnabled()
        with(binding.sectionHotspot) {
            if (hotspotEnabled) {
                container.visibility = View.VISIBLE
                // The hotspot checkbox reflects isReady(). Toggling it calls setEnabled on IO in
                // viewModelScope, off the main thread.
                val activated = viewModel.mirovikRepository.isReady()
                itemHotSpot.run {
                    setChecked(activated)
                    setCheckBoxChangedListener { enabled ->
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.mirovikRepository.setEnabled(enabled)
                        }
                    }
                }

                viewModel.mirovikRepository.isReady()
                // The location row is always hidden by this bind; onRequestPermissionsResult still
                // unchecks it.
                itemLocation.visibility = View.GONE

                itemSponsor.run {
                    // The email address is placed in a mailto anchor and added after the sponsor
                    // body text. Tapping the row sends an email rather than following the link.
                    val email = getString(R.string.hotspot_email)
                    val anchor =
                        "<a href=\"mailto:%s\">".format(email) + email + "</a>"
                    // A flags value of 0 equals Html.FROM_HTML_MODE_LEGACY.
                    val description = Html.fromHtml(
                        getString(R.string.for_hotspot_sponsors_body) + " " + anchor, 0
                    )
                    setDescription(description)
                    setItemClickListener {
                        sendEmail(email)
                    }
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Opens a chooser for a message/rfc822 ACTION_SEND addressed to receipt. It does nothing when
     * detached from an activity.
     */
    fun sendEmail(receipt: String) {
        activity?.let {
            try {
                val sendIntent =
                    Intent().setAction(Intent.ACTION_SEND)
                // Calling-package and calling-activity extras are set under both the androidx and
                // the older support-library keys.
                sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", it.packageName)
                sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", it.packageName)
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen mail app open as its own document
                // task.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                val componentName = it.componentName
                sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                // EXTRA_EMAIL takes an array of addresses; here it holds just the one recipient.
                sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(receipt))
                sendIntent.type = "message/rfc822"
                sendIntent.action = Intent.ACTION_SEND
                // The stream extra, clip data and the read-URI grant flag are all cleared, so the
                // intent carries no content URI and no permission to read one.
                sendIntent.removeExtra(Intent.EXTRA_STREAM)
                sendIntent.clipData = null
                sendIntent.flags = sendIntent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                // A null chooser title leaves the system's default title in place.
                it.startActivity(Intent.createChooser(sendIntent, null))

            } catch (ex: Exception) {
                // Any exception, for example when no activity can handle the intent, is logged and
                // otherwise ignored.
                Timber.e(ex)
            }
        }
    }

    /**
     * The information rows are bound only when the section is enabled; otherwise the container is
     * GONE.
     */
    private fun bindInformationSection() {
        val informationEnabled = viewModel.settingsRepository.isInformationSectionEnabled()
        with(binding.sectionInfo) {
            if (informationEnabled) {
                container.visibility = View.VISIBLE
                itemFeedback.run {
                    setItemClickListener {
                        activity?.let { dialogContext ->
                            AlertDialog.Builder(
                                dialogContext,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            ).apply {
                                setTitle(R.string.more_send_us_feedback)
                                setMessage(R.string.more_send_us_feedback_logs)
                                setPositiveButton(
                                    R.string.btn_yes,
                                    ActionClickListener(2, dialogContext, null)
                                )
                                    .setNegativeButton(
                                        R.string.btn_no,
                                        DialogCancelAction(dialogContext, 0)
                                    )
                                    .show()
                            }
                        }
                    }
                }
                itemVersion.run {
                    // The caption formats pref_version_caption with the app name and the
                    // repository's version name.
                    val caption = getString(
                        R.string.pref_version_caption,
                        getString(R.string.app_name),
                        viewModel.settingsRepository.getVersionName()
                    )
                    setDescription(caption)
                    setItemClickListener {
                        // Three taps within about two seconds each unlock the debug options
                        val timestamps = viewModel.versionClickTimestamps
                        // Timestamps live on the view model, so taps still count after the view is
                        // rebuilt.
                        timestamps.add(System.currentTimeMillis())
                        // Only the three most recent taps are kept.
                        while (timestamps.size > 3) {
                            timestamps.removeAt(0)
                        }
                        // The span from oldest to newest is divided by the count, 3, and must be
                        // at most 2000 ms. Taps at 0, 2500 and 5000 ms give 5000 / 3 ≈ 1667 and
                        // toggle debug; taps at 0, 4000 and 7000 ms give ≈ 2333 and do not.
                        if (timestamps.size >= 3 &&
                            abs(timestamps[0] - timestamps.last()) * 1.0f / timestamps.size <= 2000.0f
                        ) {
                            // Clearing means a further tap starts a new count instead of toggling
                            // again right away.
                            timestamps.clear()
                            viewModel.settingsRepository.toggleDebug()
                            // Rebinding at once shows or hides the debug section without waiting
                            // for a serviceFlow emission.
                            bindDebugSection()
                        }
                    }
                }
                itemLicenses.run {
                    setItemClickListener {
                        // The title is set before the licenses activity starts.
                        OssLicensesMenuActivity.setActivityTitle(getString(R.string.pref_license))
                        startActivity(
                            Intent(
                                requireContext(),
                                OssLicensesMenuActivity::class.java
                            )
                        )
                    }
                }

                itemTermsOfUse.run {
                    setItemClickListener {
                        // With no context, the tap is ignored.
                        this@SettingsFragment.context?.let { context ->
                            DraviNoApp.getExistingInstance().router.openInWebViewer(
                                context,
                                getString(R.string.terms_of_use_url)
                            )
                        }
                    }
                }
                itemPrivacyPolicy.run {
                    setItemClickListener {
                        // requireActivity() throws IllegalStateException if the fragment is not
                        // attached when the tap is handled.
                        DraviNoApp.getExistingInstance().router.openInWebViewer(
                            requireActivity(),
                            requireActivity().getString(R.string.privacy_policy_url)
                        )
                    }
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    private fun bindPublishersSection() {
        val publishersEnabled = viewModel.settingsRepository.isPublishersSectionEnabled()
        with(binding.sectionPublishers) {
            if (publishersEnabled) {
                container.visibility = View.VISIBLE
                itemPublishers.run {

                    val email = getString(R.string.publishing_email)
                    val anchor = "<a href=\"mailto:%s\">".format(email) + email + "</a>"
                    // for_publishers_body is formatted with the app name and the mailto anchor,
                    // then rendered as HTML.
                    val text = getString(
                        R.string.for_publishers_body,
                        getString(R.string.app_name),
                        anchor
                    )
                    val description = Html.fromHtml(text, 0)
                    setDescription(description)
                    setItemClickListener {
                        sendEmail(email)
                    }
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Each reading row follows the same rule: if its availability check passes, the row is wired
     * up; otherwise it is GONE.
     */
    private fun bindReadingSection() {
        with(binding.sectionReading) {
            container.visibility = View.VISIBLE
            if (viewModel.settingsRepository.isSmartZoomAvailable()) {
                itemSmartZoom.run {
                    setChecked(viewModel.settingsRepository.isSmartZoom())
                    setCheckBoxChangedListener { it ->
                        viewModel.settingsRepository.setSmartZoom(it)
                    }
                }
            } else {
                itemSmartZoom.visibility = View.GONE
            }

            if (viewModel.settingsRepository.isSmartFlowAvailable()) {
                itemSmartFlow.run {
                    setChecked(viewModel.settingsRepository.isNewArticleView())
                    setCheckBoxChangedListener {
                        viewModel.settingsRepository.setNewArticleView(it)
                    }
                }
            } else {
                itemSmartFlow.visibility = View.GONE
            }

            if (viewModel.settingsRepository.isTtsAvailable()) {
                itemTts.run {
                    setChecked(viewModel.settingsRepository.isUseLocalTts())
                    setCheckBoxChangedListener {
                        viewModel.settingsRepository.setUseLocalTts(it)
                    }

                }
            } else {
                itemTts.visibility = View.GONE
            }
            // The full-screen checkbox depends on isAudioEnabled; it starts from
            // isFullScreenEnabled and writes setFullScreenEnabled.
            if (viewModel.settingsRepository.isAudioEnabled()) {
                itemFullScreen.run {
                    setChecked(viewModel.settingsRepository.isFullScreenEnabled())
                    setCheckBoxChangedListener { it ->
                        viewModel.settingsRepository.setFullScreenEnabled(it)
                    }
                }
            } else {
                itemFullScreen.visibility = View.GONE
            }
            if (viewModel.settingsRepository.isFullScreenHighlightAvailable()) {
                itemFullScreenHighlight.run {
                    setChecked(viewModel.settingsRepository.isShowHighlightFullScreen())
                    setCheckBoxChangedListener { it ->
                        viewModel.settingsRepository.setShowHighlightFullScreen(it)
                    }
                }
            } else {
                itemFullScreenHighlight.visibility = View.GONE
            }
            // Shown when isOfflineSyncEnabled. The description comes from getAutoCleanupLabel; the
            // dialog lists getFontSizeLabels, preselects getSortOrder, and stores the tapped
            // position a through setPostponeSleep.
            if (viewModel.settingsRepository.isOfflineSyncEnabled()) {
                itemSleep.run {
                    setDescription(viewModel.settingsRepository.getAutoCleanupLabel())
                    setItemClickListener {

                        activity?.let { dialogContext ->
                            val b = AlertDialog.Builder(
                                dialogContext,
                                R.style.Theme_Dravino_Info_Dialog_Alert
                            )
                            val values =
                                viewModel.settingsRepository.getFontSizeLabels().toTypedArray()
                            kotlin.run {
                                b.setTitle(R.string.postpone_sleep)
                                b.setSingleChoiceItems(
                                    values,
                                    viewModel.settingsRepository.getSortOrder()
                                ) { dlg, a ->
                                    viewModel.settingsRepository.setPostponeSleep(a)
                                    setDescription(values[a])
                                    dlg.dismiss()
                                }
                                b.setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                b.create().show()
                            }
                        }
                    }
                }
            } else {
                itemSleep.visibility = View.GONE
            }
            // The tap calls refresh only when targetBaseFragment implements SettingsHost;
            // otherwise nothing happens.
            if (viewModel.settingsRepository.isTranslationAvailable()) {
                itemTranslation.run {
                    setItemClickListener {
                        (targetBaseFragment as? SettingsHost)?.refresh()
                    }
                }
            } else {
                itemTranslation.visibility = View.GONE
            }
        }

    }

    /**
     * Shows the saved directory's absolute path, or the default_storage label when none is saved.
     * Called after every storage change.
     */
    fun updateStoragePathDescription() {
        val value = viewModel.settingsRepository.getSelectedDir()?.absolutePath
            ?: getString(R.string.default_storage)
        binding.sectionGeneral.itemStoragePath.setDescription(value)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach and before initViews, which reads the lateinit
        // fields and so needs them set.
        SettingsComponent.component.inject(this)
    }

    /**
     * Grant state is checked with checkSelfPermission rather than read from grantResults.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a result that includes ACCESS_FINE_LOCATION and leaves it granted binds to the
        // location service.
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
            && ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            DraviNoApp.getExistingInstance().hotspotController.tryBindToLocationService(
                requireActivity(),
                null
            )
        } else {
            // Every other result, including results for other permissions such as notifications,
            // stops mirovikRepository and unchecks the location row through setCheckedSilently.
            val itemLocation = binding.sectionHotspot.itemLocation
            viewModel.mirovikRepository.stop()
            itemLocation.setCheckedSilently(false)
        }

    }

    /**
     * Values are read from the "settings_mode" argument; All binds every section, and each other
     * value binds only its own section.
     */
    enum class SettingsMode {
        All,
        General,
        Reading,
        HotSpot,
        Information,
        ForPublisher,
        Debug
    }

    /**
     * Implemented by a targetBaseFragment that the translation row asks to refresh.
     */
    interface SettingsHost {
        fun refresh()
    }

}
