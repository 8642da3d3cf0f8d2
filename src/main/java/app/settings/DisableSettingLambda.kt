/*
 * Works as a no-argument callback. It disables the bound setting item, then pops the current
 * router fragment back to its root, if one is found for the fragment's activity.
 */
package app.settings

import app.navigation.Router
import app.settings.databinding.InformationSectionBinding

class DisableSettingLambda(val settingsFragment: SettingsFragment,
    val binding: InformationSectionBinding) : Function0<Unit> {
    
    override fun invoke() {
        binding.settingItem.setSettingEnabled(false)
        val activity = this.settingsFragment.getActivity()
        val routerFragment = Router.RouterResolver.findCurrentRouterFragment(activity)
        if (routerFragment != null) {
            routerFragment.popToRoot()
        }
    }
}
