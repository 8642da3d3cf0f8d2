/*
 * Handles a dialog button in one of five ways, chosen by kind: resetting settings, running a
 * pending hotspot refresh, delegating to BaseController, saving an auto-cleanup choice and
 * refreshing the library list, or telling an order helper the dialog closed.
 */
package app.settings

import android.content.DialogInterface
import app.webviewer.BaseController
import app.core.OrderHelper
import app.core.TaskRunner
import app.download.ListRefreshTask
import app.hotspot.HotspotManager
import app.DraviNoApp

class DismissClickListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> { val fragment = target as SettingsFragment; fragment.viewModel.settingsRepository.resetSettings(); dialog.dismiss() }
            // refreshTask is cleared before it runs, so the same task runs only once.
            1 -> { val manager = target as HotspotManager; if (manager.locationFencingEnabled) { manager.appConfig.mainPrefs.getBoolean("HS.LOCFENC.OPTOUT", false) }; manager.refreshTask?.let { manager.refreshTask = null; it.run() } }
            2 -> BaseController.dismissAlertDialog(target as Runnable, dialog, which)
            // Item 0 maps to -1 and item n to values[n-1], so with values [7,14] item 2 gives 14;
            // the preference is written only when it changes, but the refresh task always runs.
            3 -> { val choice = target as ChoiceOptions; dialog.dismiss(); val autoCleanupValue = if (which == 0) -1 else (choice.values as IntArray)[which - 1]; val settings = DraviNoApp.getExistingInstance().userSettings; if (autoCleanupValue != settings.autoCleanup) { settings.mainPrefs.edit().putInt("auto_cleanup", autoCleanupValue).apply() }; val svc = DraviNoApp.getExistingInstance().myLibraryCatalog; TaskRunner.shared.execute(ListRefreshTask(svc)) }
            else -> { val order = target as OrderHelper; dialog.dismiss(); order.notifyDismiss(false) }
        }
    }
}
