/*
 * Applies the reading screen's text sizes and fonts to TextViews. Every size in sp is a fixed base
 * plus a user step that is read fresh on each call. The step is the stored text scale times the
 * configured scaling step, and the increase and decrease methods move the scale one unit at a
 * time, stopping at 3 and -3. After a change they post an EmptyStub on the event bus so listeners
 * can restyle. Custom fonts replace the defaults only when the feature flag is on, and every apply
 * method ignores a null view.
 */
package app.reading.layout;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import app.DraviNoApp;
import app.config.UserPreferences;
import app.cache.EventBus;

import ch.laregione.app.R;

public final class TextStyler {
    /**
     * This is read once at class load, so the app instance must already exist, and later
     * configuration changes are not picked up.
     */
    public static final int baseTextSize = DraviNoApp.getExistingInstance().getAppConfiguration().readingSettings.bodyTextDefaultSize;

    /**
     * Event payload with no data; its arrival alone signals that the text scale changed.
     */
    public static final class EmptyStub {
    }

    public static void applyBodyStyle(TextView textView) {
        if (textView != null) {
            // With a base of 16, scale 2 and step 1, body text is 18 sp.
            int scaledTextStep = getScaledTextStep();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize + scaledTextStep);
            if (usesCustomFonts()) {
                textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), R.font.body_font));
            } else if (!DraviNoApp.getExistingInstance().getAppConfiguration().textOptions.systemBodyFont) {
                textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), R.font.merriweather));
            }
            // This keeps the font's own line height but multiplies it by 1.3.
            textView.setLineSpacing(0.0f, 1.3f);
        }
    }

    public static void applyByline(TextView textView) {
        if (textView != null) {
            // The byline size is 14 sp plus the step, and its typeface stays untouched unless
            // custom fonts are on.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getScaledTextStep() + 14);
            if (usesCustomFonts()) {
                textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), R.font.byline_font));
            }
        }
    }

    /**
     * The headline gets 26 sp, the subheadline 18 sp and the third view the body style; each view
     * is skipped independently if null.
     */
    public static void applyHeadlineStyles(TextView textView, TextView textView2, TextView textView3) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getScaledTextStep() + 26);
            if (usesCustomFonts()) {
                textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), R.font.headline_font));
            } else {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        if (textView2 != null) {
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, getScaledTextStep() + 18);
            if (usesCustomFonts()) {
                textView2.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView2.getContext(), R.font.sub_headline_font));
            }
            textView2.setLineSpacing(0.0f, 1.2f);
        }
        applyBodyStyle(textView3);
    }

    public static void applyLeadStyle(TextView textView) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getScaledTextStep() + 32);
            if (usesCustomFonts()) {
                textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), R.font.headline_font));
            } else {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public static void applyMerriweatherStyle(TextView textView) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getScaledTextStep() + 16);
            textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), R.font.merriweather));
        }
    }

    public static void applyTitleStyle(TextView textView) {
        if (textView != null) {
            int scaledTextStep = getScaledTextStep();
            // Style 1 is bold on the default family, because the typeface argument is null.
            textView.setTypeface(null, 1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledTextStep + 22);
            textView.setLineSpacing(0.0f, 1.2f);
        }
    }

    public static void applyBoldStyle(TextView textView) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getScaledTextStep() + 18);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void decreaseTextScale() {
        boolean changed;
        UserPreferences userSettings = DraviNoApp.getExistingInstance().getUserSettings();
        int textViewScaleNative = userSettings.getTextViewScaleNative();
        // The lower bound is -3; at the bound nothing is written and no event is posted.
        if (textViewScaleNative > -3) {
            userSettings.getMainPrefs().edit().putInt("text_view_scale_native", textViewScaleNative - 1).apply();
            changed = true;
        } else {
            changed = false;
        }
        if (changed) {
            EventBus.INSTANCE.accept(new EmptyStub());
        }
    }

    /**
     * For example, scale -2 with step 2 gives -4, so a headline drops from 26 to 22 sp.
     */
    public static int getScaledTextStep() {
        return DraviNoApp.getExistingInstance().getUserSettings().getTextViewScaleNative() * DraviNoApp.getExistingInstance().getAppConfiguration().readingSettings.textScalingStep;
    }

    public static void increaseTextScale() {
        boolean changed;
        UserPreferences userSettings = DraviNoApp.getExistingInstance().getUserSettings();
        int textViewScaleNative = userSettings.getTextViewScaleNative();
        // The upper bound is 3; at the bound nothing is written and no event is posted.
        if (textViewScaleNative < 3) {
            userSettings.getMainPrefs().edit().putInt("text_view_scale_native", textViewScaleNative + 1).apply();
            changed = true;
        } else {
            changed = false;
        }
        if (changed) {
            EventBus.INSTANCE.accept(new EmptyStub());
        }
    }

    /**
     * This is the single switch between the bundled custom fonts and the fallback typefaces in
     * every apply method.
     */
    public static boolean usesCustomFonts() {
        return DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.customFonts;
    }
}
