package app.settings.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of the one-page settings layout: the header with the service row, the body with the
 * start-screen option, the section with its on/off toggle and the general section with the row
 * describing the chosen start screen.
 */
public final class SettingsBinding implements ViewBinding {
    public final View root;
    public final Header header;
    public final Body body;
    public final Section section;
    public final GeneralSection generalSection;

    public SettingsBinding(View root, Header header, Body body, Section section, GeneralSection generalSection) {
        this.root = root;
        this.header = header;
        this.body = body;
        this.section = section;
        this.generalSection = generalSection;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** The header: the row naming the service the app talks to. */
    public static final class Header {
        public final SettingsItemView serviceNameItem;

        public Header(SettingsItemView serviceNameItem) {
            this.serviceNameItem = serviceNameItem;
        }
    }

    /** The body: the row of the start-screen option. */
    public static final class Body {
        public final SettingsItemView optionItem;

        public Body(SettingsItemView optionItem) {
            this.optionItem = optionItem;
        }
    }

    /** A section with an on/off row. */
    public static final class Section {
        public final SettingsItemView toggle;

        public Section(SettingsItemView toggle) {
            this.toggle = toggle;
        }
    }

    /** The general section: its row describing the current choice. */
    public static final class GeneralSection {
        public final DescriptionView descriptionView;

        public GeneralSection(DescriptionView descriptionView) {
            this.descriptionView = descriptionView;
        }
    }

    /** A row whose description text can be read back. */
    public static final class DescriptionView {
        public final SettingsItemView view;
        private String description;

        public DescriptionView(SettingsItemView view) {
            this.view = view;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
            view.setDescription(description);
        }
    }
}
