package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout pr_settings, built by app.listeners2.SettingsBindingInflater: the settings
 * content, the menu pane (absent in single-pane layouts) and the tool bar.
 */
public final class SettingsBinding implements ViewBinding {
    public final View root;
    public final FrameLayout content;
    public final FrameLayout menuPlaceholder;
    public final Toolbar toolbar;

    public SettingsBinding(View root, FrameLayout content, FrameLayout menuPlaceholder, Toolbar toolbar) {
        this.root = root;
        this.content = content;
        this.menuPlaceholder = menuPlaceholder;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
