package sections

import app.layout4.Section2

/** Lets the reader pick a section of an issue. */
interface SectionPicker {
    /** Told which section the reader picked. */
    interface SectionListener {
        fun onSectionSelected(section: Section2)
    }
}
