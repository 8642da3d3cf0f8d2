/*
 * Wraps one settings section, made of its title, its divider and five SettingsItemView rows, in
 * typed fields. bind takes a section that is already inflated; it does not inflate one. The fields
 * are final and set once by the constructor.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of layout layout_settings_about (information: feedback, version, licences, terms of use and privacy policy).
 */
public final class LayoutSettingsAboutBinding implements ViewBinding {
    public final LinearLayout container;
    public final TextView tvTitle;
    public final View divider;
    public final SettingsItemView itemFeedback;
    public final SettingsItemView itemVersion;
    public final SettingsItemView itemLicenses;
    public final SettingsItemView itemTermsOfUse;
    public final SettingsItemView itemPrivacyPolicy;

    public LayoutSettingsAboutBinding(LinearLayout container, TextView tvTitle, View divider, SettingsItemView itemFeedback, SettingsItemView itemVersion, SettingsItemView itemLicenses, SettingsItemView itemTermsOfUse, SettingsItemView itemPrivacyPolicy) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.itemFeedback = itemFeedback;
        this.itemVersion = itemVersion;
        this.itemLicenses = itemLicenses;
        this.itemTermsOfUse = itemTermsOfUse;
        this.itemPrivacyPolicy = itemPrivacyPolicy;
    }

    /** Binds the views of an inflated layout_settings_about; its root is the section container. */
    public static LayoutSettingsAboutBinding bind(View root) {
        // Unlike ArticleBinding.require, these lookups use findViewById. It also matches root
        // itself and returns null for an absent id, so a missing row leaves that field null
        // instead of throwing. A view of another class throws ClassCastException at its cast. root
        // must be a LinearLayout.
        return new LayoutSettingsAboutBinding((LinearLayout) root,
                (TextView) root.findViewById(R.id.settings_section_title),
                root.findViewById(R.id.settings_section_divider),
                (SettingsItemView) root.findViewById(R.id.settings_item_feedback),
                (SettingsItemView) root.findViewById(R.id.settings_item_version),
                (SettingsItemView) root.findViewById(R.id.settings_item_licenses),
                (SettingsItemView) root.findViewById(R.id.settings_item_terms_of_use),
                (SettingsItemView) root.findViewById(R.id.settings_item_privacy_policy));
    }

    /**
     * Returns the section container that was passed to bind.
     */
    @Override
    public View getRoot() {
        return container;
    }
}
