/*
 * Pairs a toolbar button kind with an optional view. The view stays null unless it is passed to
 * the second constructor or set later, since the field is public and mutable. The enum lists the
 * button kinds and exposes them through an entries list built once from values().
 */
package events;

import android.view.View;
import collections.CollectionUtils;
import kotlin.enums.EnumEntries;

/**
 * Toolbar item
 */

public final class ToolbarItem {

    public final ToolbarButton type;

    public ToolbarItem(ToolbarButton type) {
        this.type = type;
    }

    public ToolbarItem(ToolbarButton type, View view) {
        this(type);
        this.view = view;
    }

    public View view;

    public enum ToolbarButton {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Font,
        FontIncrease,
        FontDecrease,
        More,
        Favorites,
        Share,
        Bookmarks;

        private static final EnumEntries<ToolbarButton> entries = CollectionUtils.entriesOf(values());

        public static EnumEntries<ToolbarButton> getEntries() {
            return entries;
        }
    }
}
