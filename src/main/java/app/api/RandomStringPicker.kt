/*
 * Picks a random element, marks it selected in SettingsAllViewModel and returns it; an empty list
 * makes nextInt throw.
 */
package app.api

import java.util.Random

object RandomStringPicker : Function1<List<String>, String> {
    override fun invoke(list: List<String>): String {
        val result = list[Random().nextInt(list.size)]
        SettingsAllViewModel.instance.setSelected(result)
        return result
    }
}
