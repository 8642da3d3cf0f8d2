/*
 * Groups the bindings of the settings screen's sections under one constraint layout root, so a
 * screen reaches every section's views through a single object that only stores what it is given.
 */
package app.bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding
{
    public final LayoutSettingsAboutBinding about;
    public final LayoutSettingsDebugBinding debug;
    /**
     * The downloads section is typed as ReadingSectionBinding, so its views are reached through
     * that class's fields.
     */
    public final ReadingSectionBinding downloads;
    public final LayoutSettingsHotspotBinding hotspot;
    public final LayoutSettingsLanguageBinding languages;
    public final LayoutSettingsPublishersBinding publisher;
    public final ConstraintLayout rootLayout;
    public final LayoutSettingsThemeBinding theme;
    
    /**
     * Arguments come in a different order from the field declarations: root, debug, about,
     * hotspot, theme, languages, publisher, then downloads.
     */
    public SettingsBinding(final ConstraintLayout rootLayout, final LayoutSettingsDebugBinding debug, final LayoutSettingsAboutBinding about, final LayoutSettingsHotspotBinding hotspot, final LayoutSettingsThemeBinding theme, final LayoutSettingsLanguageBinding languages, final LayoutSettingsPublishersBinding publisher, final ReadingSectionBinding downloads) {
        this.rootLayout = rootLayout;
        this.debug = debug;
        this.about = about;
        this.hotspot = hotspot;
        this.theme = theme;
        this.languages = languages;
        this.publisher = publisher;
        this.downloads = downloads;
    }
    
    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
