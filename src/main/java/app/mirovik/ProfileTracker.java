package app.mirovik;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.DraviNoApp;
import app.core.AppDialogs;
import ch.laregione.app.R;
import mirovik.MirovikInfo;

/**
 * What an activity supplies through {@link ActivityProvider#getHolder()}: the popup the hotspot
 * button shows (its "show popup"), with the welcome of the place the reader is at.
 */
public final class ProfileTracker {

    public final AlertDialog popup;

    /**
     * Shows the current place's welcome over {@code activity}: its name as the title and its
     * message (the name when it has none), as the welcome notification shows them.
     */
    public ProfileTracker(Activity activity) {
        MirovikInfo status = DraviNoApp.getExistingInstance().getHotspotController().getCurrentStatus();
        String title = TextUtils.isEmpty(status.getTitle()) ? activity.getString(R.string.app_label) : status.getTitle();
        String text = TextUtils.isEmpty(status.getText()) ? title : status.getText();
        popup = AppDialogs.INSTANCE.createSimpleAlert(activity, title, text);
        popup.show();
    }
}
