package app.theme;

import android.content.Context;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A context that shows dialogs and views in the given app theme.
 */
public class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
