/*
 * Gives typed access to the reading settings section: a title, a divider and seven item rows under
 * a LinearLayout container. bind casts the root to the container, looks up each child by id
 * beneath it and passes them to the constructor in field order. getRoot returns the container, so
 * that is the view a caller adds to the screen.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of layout layout_settings_reading (reading settings: smart zoom, smart flow, text-to-speech, full screen, highlights, postponed sleep and translation).
 */
public final class LayoutSettingsReadingBinding implements ViewBinding {
    public final LinearLayout container;
    public final TextView tvTitle;
    public final View divider;
    public final SettingsItemView itemSmartZoom;
    public final SettingsItemView itemSmartFlow;
    public final SettingsItemView itemTts;
    public final SettingsItemView itemFullScreen;
    public final SettingsItemView itemFullScreenHighlight;
    public final SettingsItemView itemSleep;
    public final SettingsItemView itemTranslation;

    /**
     * The seven items that follow the title and divider all share one type, so their order here
     * must match the order of the lookups in bind; a swap would still compile.
     */
    public LayoutSettingsReadingBinding(LinearLayout container, TextView tvTitle, View divider, SettingsItemView itemSmartZoom, SettingsItemView itemSmartFlow, SettingsItemView itemTts, SettingsItemView itemFullScreen, SettingsItemView itemFullScreenHighlight, SettingsItemView itemSleep, SettingsItemView itemTranslation) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.itemSmartZoom = itemSmartZoom;
        this.itemSmartFlow = itemSmartFlow;
        this.itemTts = itemTts;
        this.itemFullScreen = itemFullScreen;
        this.itemFullScreenHighlight = itemFullScreenHighlight;
        this.itemSleep = itemSleep;
        this.itemTranslation = itemTranslation;
    }

    /** Binds the views of an inflated layout_settings_reading; its root is the section container. */
    public static LayoutSettingsReadingBinding bind(View root) {
        // The search covers only root's subtree, and the title and divider ids recur in the other
        // sections, so root must be this section's container; on a parent screen, the first match
        // is taken.
        return new LayoutSettingsReadingBinding((LinearLayout) root,
                (TextView) root.findViewById(R.id.settings_section_title),
                root.findViewById(R.id.settings_section_divider),
                (SettingsItemView) root.findViewById(R.id.settings_item_smart_zoom),
                (SettingsItemView) root.findViewById(R.id.settings_item_smart_flow),
                (SettingsItemView) root.findViewById(R.id.settings_item_tts),
                (SettingsItemView) root.findViewById(R.id.settings_item_full_screen),
                (SettingsItemView) root.findViewById(R.id.settings_item_full_screen_highlight),
                (SettingsItemView) root.findViewById(R.id.settings_item_sleep),
                (SettingsItemView) root.findViewById(R.id.settings_item_translation));
    }

    /**
     * Returns the container captured by bind, not a fresh lookup.
     */
    @Override
    public View getRoot() {
        return container;
    }
}
