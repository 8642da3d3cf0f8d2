package app.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Views of the language section of the older settings layout (SettingsBinding): its container.
 */
public final class LayoutSettingsLanguageBinding implements ViewBinding {
    public final LinearLayout container;

    public LayoutSettingsLanguageBinding(LinearLayout container) {
        this.container = container;
    }

    public static LayoutSettingsLanguageBinding bind(View root) {
        return new LayoutSettingsLanguageBinding((LinearLayout) root);
    }

    @Override
    public View getRoot() {
        return container;
    }
}
