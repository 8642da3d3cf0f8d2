/*
 * Wraps the developer settings section: a title and six SettingsItemView rows. Unlike the about
 * section, it has no divider field. bind takes an inflated section root and fills the final fields
 * once through the constructor.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of layout layout_settings_debug (developer settings: server, debug mode, hot spot and onboarding resets, internal commands).
 */
public final class LayoutSettingsDebugBinding implements ViewBinding {
    public final LinearLayout container;
    public final TextView tvTitle;
    public final SettingsItemView itemServiceName;
    public final SettingsItemView itemDebugMode;
    public final SettingsItemView itemResetHotspot;
    public final SettingsItemView itemOnboardingFullReset;
    public final SettingsItemView itemOnboardingSkipReset;
    public final SettingsItemView itemInternalCommand;

    public LayoutSettingsDebugBinding(LinearLayout container, TextView tvTitle, SettingsItemView itemServiceName, SettingsItemView itemDebugMode, SettingsItemView itemResetHotspot, SettingsItemView itemOnboardingFullReset, SettingsItemView itemOnboardingSkipReset, SettingsItemView itemInternalCommand) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.itemServiceName = itemServiceName;
        this.itemDebugMode = itemDebugMode;
        this.itemResetHotspot = itemResetHotspot;
        this.itemOnboardingFullReset = itemOnboardingFullReset;
        this.itemOnboardingSkipReset = itemOnboardingSkipReset;
        this.itemInternalCommand = itemInternalCommand;
    }

    /** Binds the views of an inflated layout_settings_debug; its root is the section container. */
    public static LayoutSettingsDebugBinding bind(View root) {
        // Lookups go through findViewById, so an id absent from the tree gives a null field rather
        // than an exception. A view of the wrong class fails its cast with ClassCastException. The
        // id settings_section_title is shared with the about section; this works because each
        // binding searches only its own root. root must be a LinearLayout.
        return new LayoutSettingsDebugBinding((LinearLayout) root,
                (TextView) root.findViewById(R.id.settings_section_title),
                (SettingsItemView) root.findViewById(R.id.settings_item_service_name),
                (SettingsItemView) root.findViewById(R.id.settings_item_debug_mode),
                (SettingsItemView) root.findViewById(R.id.settings_item_reset_hotspot),
                (SettingsItemView) root.findViewById(R.id.settings_item_onboarding_full_reset),
                (SettingsItemView) root.findViewById(R.id.settings_item_onboarding_skip_reset),
                (SettingsItemView) root.findViewById(R.id.settings_item_internal_command));
    }

    /**
     * Returns the LinearLayout that was passed to bind.
     */
    @Override
    public View getRoot() {
        return container;
    }
}
