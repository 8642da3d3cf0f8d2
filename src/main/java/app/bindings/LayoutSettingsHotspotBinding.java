/*
 * Gives typed access to the hot spot settings section. bind casts its root to the LinearLayout
 * container, looks up the title, the divider and three item rows beneath it, and passes them to
 * the constructor in field order; getRoot returns that container.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of layout layout_settings_hotspot (hotSpot settings: free reading at hot spots, location, and the contact for sponsors).
 */
public final class LayoutSettingsHotspotBinding implements ViewBinding {
    public final LinearLayout container;
    public final TextView tvTitle;
    /**
     * Kept as a plain View because bind stores it without a cast, so a view of any type under that
     * id is accepted.
     */
    public final View divider;
    public final SettingsItemView itemHotSpot;
    public final SettingsItemView itemLocation;
    public final SettingsItemView itemSponsor;

    public LayoutSettingsHotspotBinding(LinearLayout container, TextView tvTitle, View divider, SettingsItemView itemHotSpot, SettingsItemView itemLocation, SettingsItemView itemSponsor) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.itemHotSpot = itemHotSpot;
        this.itemLocation = itemLocation;
        this.itemSponsor = itemSponsor;
    }

    /** Binds the views of an inflated layout_settings_hotspot; its root is the section container. */
    public static LayoutSettingsHotspotBinding bind(View root) {
        // The title and divider ids are the same in every settings section, so bind only on this
        // section's own root; on a wider root, the first matching view is taken.
        return new LayoutSettingsHotspotBinding((LinearLayout) root,
                (TextView) root.findViewById(R.id.settings_section_title),
                root.findViewById(R.id.settings_section_divider),
                (SettingsItemView) root.findViewById(R.id.settings_item_hot_spot),
                (SettingsItemView) root.findViewById(R.id.settings_item_location),
                (SettingsItemView) root.findViewById(R.id.settings_item_sponsor));
    }

    @Override
    public View getRoot() {
        return container;
    }
}
