package app.selection;

import app.download.Issue;

/**
 * Posted when a library item is selected or unselected in selection mode.
 */
public final class ItemSelectionEvent {
    public final Issue item;
    public final boolean isSelected;

    public ItemSelectionEvent(Issue item, boolean isSelected) {
        this.item = item;
        this.isSelected = isSelected;
    }
}
