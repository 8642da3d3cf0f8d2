/*
 * Inflates the Settings host through SettingsBindingInflater.INSTANCE with a themed context,
 * twice. With attach false the container stays empty; with attach true the binding's root becomes
 * the container's only child. Each binding has a tool bar and a content pane with the id
 * settings_fragment_container, and menuPlaceholder is null for this layout.
 */
package app.listeners2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import app.binding.SettingsBinding;
import ch.laregione.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job L1 (Settings host): pr_settings gives the content pane and tool bar; the root joins the container only when asked. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBindingInflaterTest {

    @Test
    public void inflatesTheSettingsHostAndAttachesOnlyWhenAsked() {
        // The context carries the app theme, so themed attributes in the layout resolve while
        // inflating.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Dravino);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        FrameLayout container = new FrameLayout(ctx);

        SettingsBinding detached = SettingsBindingInflater.INSTANCE.invoke(inflater, container, false);
        assertEquals(0, container.getChildCount());
        assertNotNull(detached.toolbar);
        assertEquals(R.id.settings_fragment_container, detached.content.getId());
        assertNull(detached.menuPlaceholder);

        SettingsBinding attached = SettingsBindingInflater.INSTANCE.invoke(inflater, container, true);
        assertEquals(1, container.getChildCount());
        assertSame(attached.getRoot(), container.getChildAt(0));
        // content is the same view that a lookup by id under the root finds, so the binding holds
        // the inflated view itself.
        assertSame(attached.content, attached.getRoot().findViewById(R.id.settings_fragment_container));
    }
}
