package app.dialog;

import android.content.DialogInterface;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.registration.Subscription;

/**
 * Click handler for the trial confirmation dialog. It keeps the presenter and the eligibility
 * response it was built with.
 */
public final class TrialConfirmListener implements DialogInterface.OnClickListener {
    public final TrialEligibilityResponse trialResponse;
    public final TrialPresenter controller;

    public TrialConfirmListener(TrialPresenter controller, Subscription subscription, TrialEligibilityResponse trialResponse) {
        this.controller = controller;
        this.trialResponse = trialResponse;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is closed first, whichever button was pressed.
        dialogInterface.dismiss();
        String promoCode = trialResponse.promoCode;
    }
}
