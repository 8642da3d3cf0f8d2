/*
 * Binds the settings screen. inflate creates the scroll view, and bind finds each section's
 * included layout by id and hands it to that section's own binding, so each section's views sit in
 * a nested binding. The fields hold only what bind passed to the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import app.bindings.LayoutSettingsAboutBinding;
import app.bindings.LayoutSettingsDebugBinding;
import app.bindings.LayoutSettingsGeneralBinding;
import app.bindings.LayoutSettingsHotspotBinding;
import app.bindings.LayoutSettingsPublishersBinding;
import app.bindings.LayoutSettingsReadingBinding;

import ch.laregione.app.R;

/**
 * Views of layout fragment_settins_all: the settings screen, one included layout per section.
 */
public final class FragmentSettinsAllBinding implements ViewBinding {
    public final ScrollView root;
    public final LayoutSettingsGeneralBinding sectionGeneral;
    public final LayoutSettingsReadingBinding sectionReading;
    public final LayoutSettingsHotspotBinding sectionHotspot;
    public final LayoutSettingsAboutBinding sectionInfo;
    public final LayoutSettingsPublishersBinding sectionPublishers;
    public final LayoutSettingsDebugBinding sectionDebug;

    public FragmentSettinsAllBinding(ScrollView root, LayoutSettingsGeneralBinding sectionGeneral,
            LayoutSettingsReadingBinding sectionReading, LayoutSettingsHotspotBinding sectionHotspot,
            LayoutSettingsAboutBinding sectionInfo, LayoutSettingsPublishersBinding sectionPublishers,
            LayoutSettingsDebugBinding sectionDebug) {
        this.root = root;
        this.sectionGeneral = sectionGeneral;
        this.sectionReading = sectionReading;
        this.sectionHotspot = sectionHotspot;
        this.sectionInfo = sectionInfo;
        this.sectionPublishers = sectionPublishers;
        this.sectionDebug = sectionDebug;
    }

    public static FragmentSettinsAllBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand, so bind runs on the inflated root
        // either way. With attachToParent true, the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_settins_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettinsAllBinding bind(View root) {
        // The cast requires the layout's top view to be a ScrollView, or bind throws
        // ClassCastException. Sections are bound in constructor-argument order. section_info goes
        // to LayoutSettingsAboutBinding, so sectionInfo is the About section.
        return new FragmentSettinsAllBinding((ScrollView) root,
                LayoutSettingsGeneralBinding.bind(root.findViewById(R.id.section_general)),
                LayoutSettingsReadingBinding.bind(root.findViewById(R.id.section_reading)),
                LayoutSettingsHotspotBinding.bind(root.findViewById(R.id.section_hotspot)),
                LayoutSettingsAboutBinding.bind(root.findViewById(R.id.section_info)),
                LayoutSettingsPublishersBinding.bind(root.findViewById(R.id.section_publishers)),
                LayoutSettingsDebugBinding.bind(root.findViewById(R.id.section_debug)));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
