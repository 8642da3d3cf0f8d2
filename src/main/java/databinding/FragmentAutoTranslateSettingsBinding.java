/*
 * Holds the auto-translate settings screen's views, already found by whoever calls the public
 * constructor. Unlike the other bindings here, it has no inflate or bind and does no lookups, so
 * nothing checks these views for null.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout fragment_auto_translate_settings (the auto-translate settings screen).
 */
public final class FragmentAutoTranslateSettingsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatCheckBox autoTranslateCheckBox;
    public final AppCompatCheckBox autoTranslatePromptCheckBox;
    public final AppCompatTextView autoTranslatePromptTextView;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView disclaimerTextView;
    public final LinearLayoutCompat optionsContainer;
    public final Toolbar toolbar;

    /**
     * Arguments map to fields one to one, in the same order. root and rootLayout come in as
     * separate parameters, and getRoot answers root.
     */
    public FragmentAutoTranslateSettingsBinding(ConstraintLayout root, AppCompatCheckBox autoTranslateCheckBox,
                                                AppCompatCheckBox autoTranslatePromptCheckBox,
                                                AppCompatTextView autoTranslatePromptTextView, ConstraintLayout rootLayout,
                                                AppCompatTextView disclaimerTextView, LinearLayoutCompat optionsContainer,
                                                Toolbar toolbar) {
        this.root = root;
        this.autoTranslateCheckBox = autoTranslateCheckBox;
        this.autoTranslatePromptCheckBox = autoTranslatePromptCheckBox;
        this.autoTranslatePromptTextView = autoTranslatePromptTextView;
        this.rootLayout = rootLayout;
        this.disclaimerTextView = disclaimerTextView;
        this.optionsContainer = optionsContainer;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
