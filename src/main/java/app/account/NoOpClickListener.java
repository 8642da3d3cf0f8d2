/*
 * Click listener whose onClick ignores every click and does nothing.
 */
package app.account;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
	@Override public final void onClick(View v) {}
}
