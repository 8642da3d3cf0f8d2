package reader.toc

import app.layout4.Section2

/**
 * Hands a tapped section of the table of contents on to the popup's listener as the section's
 * first page, and closes the popup.
 */
class TocPopupListenerImpl(val popup: TocPopup) : TocAdapter.TocItemListener {
    override fun onSectionClick(section: Section2) {
        popup.dismiss()
        popup.listener.onPageSelected(section.startPage)
    }
}
