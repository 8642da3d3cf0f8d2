/*
 * Mirrors a checkbox change onto the promo and news digest boxes of the RequestUserInfoView, so
 * both take the new checked state.
 */
package xm;

import android.widget.CompoundButton;

import com.evsanor.dravino.android.accounts.registration.view.RequestUserInfoView;

public final class SyncCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final RequestUserInfoView view;

    public SyncCheckListener(RequestUserInfoView view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked notifies each box's own change listener only when its state actually changes.
        view.promoCheckBox.setChecked(isChecked);
        view.newsDigestCheckBox.setChecked(isChecked);
    }
}
