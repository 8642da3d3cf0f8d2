/*
 * Holds the five views of one settings row, handed in already found by whoever builds the binding;
 * the constructor only stores them, and getRoot returns the stored root view so the row can be
 * attached to its parent as any ViewBinding.
 */
package bindings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Views of layout layout_settings_item (a SettingsItemView row): checkbox, text container,
 * description and title.
 */
public final class SettingsItemBinding implements ViewBinding {
    public final View root;
    public final CheckBox checkbox;
    public final LinearLayout llContainer;
    public final TextView tvDescription;
    public final TextView tvTitle;

    public SettingsItemBinding(View root, CheckBox checkbox, LinearLayout llContainer, TextView tvDescription, TextView tvTitle) {
        this.root = root;
        this.checkbox = checkbox;
        this.llContainer = llContainer;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
