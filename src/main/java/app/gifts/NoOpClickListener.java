/*
 * Click listener whose onClick ignores every click it receives.
 */
package app.gifts;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Intentionally empty.
    }
}
