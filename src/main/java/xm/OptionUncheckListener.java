/*
 * When a watched checkbox toggles, unchecks the communication box of the RequestUserInfoView if
 * the promo and news digest boxes are both off.
 */
package xm;

import android.widget.CompoundButton;

import com.evsanor.dravino.android.accounts.registration.view.RequestUserInfoView;

public final class OptionUncheckListener implements CompoundButton.OnCheckedChangeListener {

    public final RequestUserInfoView view;

    public OptionUncheckListener(RequestUserInfoView view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The arguments go unused; the decision rests only on the two option boxes' current
        // states.
        if (!view.promoCheckBox.isChecked() && !view.newsDigestCheckBox.isChecked()) {
            view.communicationCheckBox.setChecked(false);
        }
    }
}
