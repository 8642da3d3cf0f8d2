package app.listeners2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import ch.laregione.app.R

/**
 * The menu pane of the two-pane settings: one row per section of SettingsHostFragment.sections;
 * picking a row asks the host to show that section.
 */
class SettingsMenuFragment : Fragment() {

    /** Shows a settings section (1 general ... 6 developer options). */
    interface MenuHost {
        fun showSection(index: Int)
    }

    var menuHost: MenuHost? = null

    /** The row shown as picked, 0-based. */
    var selectedIndex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sections = SettingsHostFragment.sections
        val list = ListView(inflater.context)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(
            inflater.context,
            android.R.layout.simple_list_item_activated_1,
            sections.map { getString(titleOf(it)) },
        )
        if (selectedIndex in sections.indices) {
            list.setItemChecked(selectedIndex, true)
        }
        list.setOnItemClickListener { _, _, position, _ ->
            selectedIndex = position
            menuHost?.showSection(sections[position])
        }
        return list
    }

    private fun titleOf(section: Int): Int = when (section) {
        1 -> R.string.settings_section_general
        2 -> R.string.settings_section_reading
        3 -> R.string.settings_section_hotspot
        4 -> R.string.settings_section_information
        5 -> R.string.settings_section_publishers
        else -> R.string.settings_section_debug
    }
}
