/*
 * Checks the Kotlin getTrimmedText extension on TextInputLayout. Each sample string goes into a
 * new layout and edit field, and the trimmed result is compared, covering padded, inner-space,
 * single-character, all-blank and empty input.
 */
package app.ui4;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in form only submits when e-mail and password are filled once blanks are trimmed (I1 sign-in form). */
@RunWith(RobolectricTestRunner.class)
public class TextInputUtilsTest {

    /**
     * The EditText must be added to the layout because TextInputLayout takes an added EditText as
     * its edit text, which is what the trimmed text is read from.
     */
    private static String trimmed(Context context, String text) {
        TextInputLayout layout = new TextInputLayout(context);
        EditText edit = new EditText(context);
        layout.addView(edit);
        edit.setText(text);
        return TextInputUtilsKtKt.getTrimmedText(layout);
    }

    @Test
    public void trimsControlCharactersAndSpacesAtBothEnds() {
        // TextInputLayout checks for a MaterialComponents theme on its context, so the application
        // is wrapped in one before any layout is built.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        assertEquals("anna@example.org", trimmed(context, " \t anna@example.org \n"));
        // Only the ends are trimmed. The space inside "pass word" stays.
        assertEquals("pass word", trimmed(context, "pass word"));
        assertEquals("x", trimmed(context, "x"));
        // Tabs and newlines count as blanks, so an all-blank string trims to "", the same as empty
        // input.
        assertEquals("", trimmed(context, " \t\n "));
        assertEquals("", trimmed(context, ""));
    }
}
