/*
 * Gives typed access to the general settings section so callers read fields instead of looking up
 * ids. bind casts the given root to the LinearLayout container, finds the title and eleven
 * SettingsItemView rows beneath it, and passes them to the constructor; getRoot hands back that
 * same container. Nothing is looked up again after bind, so each field keeps the view that was
 * found at bind time.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of layout layout_settings_general (general settings: start screen, tips, clean-up, storage, data access, delivery, accordion, data management, notifications and theme).
 */
public final class LayoutSettingsGeneralBinding implements ViewBinding {
    /**
     * This is the root itself, not a child view: bind casts the view it is given, so a root of any
     * other type fails there with a ClassCastException.
     */
    public final LinearLayout container;
    public final TextView tvTitle;
    /**
     * Each item field holds whatever findViewById returned for its id, so it is null when the
     * inflated layout has no view with that id.
     */
    public final SettingsItemView itemStartScreen;
    public final SettingsItemView itemTips;
    public final SettingsItemView itemRemoveIssues;
    public final SettingsItemView itemStoragePath;
    public final SettingsItemView itemDataAccess;
    public final SettingsItemView itemDelivery;
    public final SettingsItemView itemInternalStorage;
    public final SettingsItemView itemAccordion;
    public final SettingsItemView itemDataManagement;
    public final SettingsItemView itemNotifications;
    public final SettingsItemView itemTheme;

    /**
     * Arguments are positional and every item has the same type, so swapping two of them in bind
     * still compiles but wires a row to the wrong field.
     */
    public LayoutSettingsGeneralBinding(LinearLayout container, TextView tvTitle, SettingsItemView itemStartScreen, SettingsItemView itemTips, SettingsItemView itemRemoveIssues, SettingsItemView itemStoragePath, SettingsItemView itemDataAccess, SettingsItemView itemDelivery, SettingsItemView itemInternalStorage, SettingsItemView itemAccordion, SettingsItemView itemDataManagement, SettingsItemView itemNotifications, SettingsItemView itemTheme) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.itemStartScreen = itemStartScreen;
        this.itemTips = itemTips;
        this.itemRemoveIssues = itemRemoveIssues;
        this.itemStoragePath = itemStoragePath;
        this.itemDataAccess = itemDataAccess;
        this.itemDelivery = itemDelivery;
        this.itemInternalStorage = itemInternalStorage;
        this.itemAccordion = itemAccordion;
        this.itemDataManagement = itemDataManagement;
        this.itemNotifications = itemNotifications;
        this.itemTheme = itemTheme;
    }

    /** Binds the views of an inflated layout_settings_general; its root is the section container. */
    public static LayoutSettingsGeneralBinding bind(View root) {
        // The title id is shared with the other settings sections, so root must be this section's
        // own container; if bind is called on a parent that holds several sections, the search
        // takes the first match.
        return new LayoutSettingsGeneralBinding((LinearLayout) root,
                (TextView) root.findViewById(R.id.settings_section_title),
                (SettingsItemView) root.findViewById(R.id.settings_item_start_screen),
                (SettingsItemView) root.findViewById(R.id.settings_item_tips),
                (SettingsItemView) root.findViewById(R.id.settings_item_remove_issues),
                (SettingsItemView) root.findViewById(R.id.settings_item_storage_path),
                (SettingsItemView) root.findViewById(R.id.settings_item_data_access),
                (SettingsItemView) root.findViewById(R.id.settings_item_delivery),
                (SettingsItemView) root.findViewById(R.id.settings_item_internal_storage),
                (SettingsItemView) root.findViewById(R.id.settings_item_accordion),
                (SettingsItemView) root.findViewById(R.id.settings_item_data_management),
                (SettingsItemView) root.findViewById(R.id.settings_item_notifications),
                (SettingsItemView) root.findViewById(R.id.settings_item_theme));
    }

    /**
     * Returns the container passed to bind, which is the view a caller attaches to its parent.
     */
    @Override
    public View getRoot() {
        return container;
    }
}
