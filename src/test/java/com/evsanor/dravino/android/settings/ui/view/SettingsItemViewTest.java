/*
 * Inflates the General settings section under the app theme and drives two of its SettingsItemView
 * rows. The start-screen row shows only a title and reports taps. The notifications row carries a
 * checkbox. The test checks the visibility each row takes from its layout attributes and that the
 * description shows only while it is non-null. It also checks that user and programmatic checks
 * reach the change listener while a silent change does not, and that disabling a row turns off
 * both its clicks and its checkbox.
 */
package com.evsanor.dravino.android.settings.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import ch.laregione.app.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs L1 (Settings) and L2 (notifications toggle): the General section's rows read their attributes; taps and user toggles reach the listeners, silent changes don't. */
@RunWith(RobolectricTestRunner.class)
public class SettingsItemViewTest {

    @Test
    public void generalSectionRowsShowTheirAttributesAndReportChanges() {
        // The theme wrapper lets the layout's theme attributes resolve during inflation.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Dravino);
        View section = LayoutInflater.from(ctx).inflate(R.layout.layout_settings_general, null);

        SettingsItemView startScreen = section.findViewById(R.id.settings_item_start_screen);
        TextView title = startScreen.findViewById(R.id.tvTitle);
        TextView description = startScreen.findViewById(R.id.tvDescription);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(ctx.getString(R.string.select_start_screen), title.getText().toString());
        assertEquals(View.GONE, description.getVisibility());
        assertEquals(View.GONE, startScreen.findViewById(R.id.checkbox).getVisibility());
        // A one-element array serves as a counter that the lambda can change.
        int[] taps = {0};
        // The click listener is a Kotlin function type, so the Java lambda has to return
        // Unit.INSTANCE.
        startScreen.setItemClickListener(() -> { taps[0]++; return Unit.INSTANCE; });
        assertTrue(startScreen.performClick());
        assertEquals(1, taps[0]);
        startScreen.setDescription("Home");
        assertEquals(View.VISIBLE, description.getVisibility());
        // The cast selects the String overload of setDescription, and null hides the description
        // again.
        startScreen.setDescription((String) null);
        assertEquals(View.GONE, description.getVisibility());

        SettingsItemView notifications = section.findViewById(R.id.settings_item_notifications);
        CheckBox box = notifications.findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The notifications row's top padding is expected to equal the margin_0x5 dimension.
        assertEquals(ctx.getResources().getDimensionPixelOffset(R.dimen.margin_0x5),
                notifications.findViewById(R.id.llContainer).getPaddingTop());
        List<Boolean> changes = new ArrayList<>();
        notifications.setCheckBoxChangedListener(checked -> { changes.add(checked); return Unit.INSTANCE; });
        // A user click checks the box and records true. setCheckedSilently(false) then unchecks it
        // without calling the listener, and setChecked(true) records true again, so the list ends
        // as [true, true].
        box.performClick();
        notifications.setCheckedSilently(false);
        assertFalse(box.isChecked());
        notifications.setChecked(true);
        assertEquals(Arrays.asList(true, true), changes);

        notifications.setSettingEnabled(false);
        assertFalse(notifications.isClickable());
        assertFalse(box.isEnabled());
    }
}
