/*
 * Gives typed access to the publishers settings section, which has a title, a divider and one item
 * row. bind casts the root to the LinearLayout container, finds the other three views under it and
 * hands them to the constructor; getRoot returns the same container.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of layout layout_settings_publishers (for publishers: the contact for publishers).
 */
public final class LayoutSettingsPublishersBinding implements ViewBinding {
    public final LinearLayout container;
    public final TextView tvTitle;
    public final View divider;
    public final SettingsItemView itemPublishers;

    public LayoutSettingsPublishersBinding(LinearLayout container, TextView tvTitle, View divider, SettingsItemView itemPublishers) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.itemPublishers = itemPublishers;
    }

    /** Binds the views of an inflated layout_settings_publishers; its root is the section container. */
    public static LayoutSettingsPublishersBinding bind(View root) {
        // A missing id leaves its field null instead of failing here; only a view of the wrong
        // type fails, at its cast.
        return new LayoutSettingsPublishersBinding((LinearLayout) root,
                (TextView) root.findViewById(R.id.settings_section_title),
                root.findViewById(R.id.settings_section_divider),
                (SettingsItemView) root.findViewById(R.id.settings_item_publishers));
    }

    @Override
    public View getRoot() {
        return container;
    }
}
