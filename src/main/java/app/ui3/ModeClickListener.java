/*
 * Handles a click according to the mode fixed at construction. Only non-zero modes post a new
 * SettingsChangedEvent to EventBus.INSTANCE; mode 0 reads CalendarView.INITIAL_FLAG.
 */
package app.ui3;

import android.view.View;

import com.evsanor.dravino.android.view.CalendarView;

import app.article3.BaseActivity;
import app.cache.EventBus;

public final class ModeClickListener implements View.OnClickListener {
    public final int mode;

    public ModeClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                int i = CalendarView.INITIAL_FLAG;
                break;
            default:
                EventBus.INSTANCE.accept(new BaseActivity.SettingsChangedEvent());
                break;
        }
    }
}
