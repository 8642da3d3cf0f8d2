package app.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Views of the theme section of the older settings layout (SettingsBinding): its container.
 */
public final class LayoutSettingsThemeBinding implements ViewBinding {
    public final LinearLayout container;

    public LayoutSettingsThemeBinding(LinearLayout container) {
        this.container = container;
    }

    public static LayoutSettingsThemeBinding bind(View root) {
        return new LayoutSettingsThemeBinding((LinearLayout) root);
    }

    @Override
    public View getRoot() {
        return container;
    }
}
