package app.settings.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of the information section of the settings: its container and its one setting row.
 */
public final class InformationSectionBinding implements ViewBinding {
    public final View root;
    public final SettingsItemView settingItem;

    public InformationSectionBinding(View root, SettingsItemView settingItem) {
        this.root = root;
        this.settingItem = settingItem;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
