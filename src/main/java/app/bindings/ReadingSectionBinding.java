/*
 * Holds direct references to the views of one settings section, so callers can reach them without
 * looking them up. The constructor only stores each view. The outer linear layout is the root
 * handed back to the view binding framework.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

public final class ReadingSectionBinding implements ViewBinding
{
    public final SettingsItemView aboutItem;
    public final LinearLayout contentLayout;
    public final View divider;
    public final SettingsItemView downloadItem;
    public final SettingsItemView fifthItem;
    public final SettingsItemView languageItem;
    public final LinearLayout rootLayout;
    public final SettingsItemView seventhItem;
    public final SettingsItemView sixthItem;
    public final SettingsItemView storageItem;
    public final TextView versionText;
    
    /**
     * Arguments come in a different order from the field declarations: root, content, divider,
     * then the download, language, storage, about, fifth, sixth and seventh items, then the
     * version text.
     */
    public ReadingSectionBinding(final LinearLayout rootLayout, final LinearLayout contentLayout, final View divider, final SettingsItemView downloadItem, final SettingsItemView languageItem, final SettingsItemView storageItem, final SettingsItemView aboutItem, final SettingsItemView fifthItem, final SettingsItemView sixthItem, final SettingsItemView seventhItem, final TextView versionText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.downloadItem = downloadItem;
        this.languageItem = languageItem;
        this.storageItem = storageItem;
        this.aboutItem = aboutItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
        this.versionText = versionText;
    }
    
    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
