package app.settings.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;

/**
 * Views of the one-page settings layout: the header with the service row, the body with the
 * start-screen option and the section with its on/off toggle.
 */
public final class SettingsBinding implements ViewBinding {
    public final View root;
    public final Header header;
    public final Body body;
    public final Section section;

    public SettingsBinding(View root, Header header, Body body, Section section) {
        this.root = root;
        this.header = header;
        this.body = body;
        this.section = section;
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
}
