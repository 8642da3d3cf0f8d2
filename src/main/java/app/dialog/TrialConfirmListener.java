/*
 * Positive-button handler for the trial offer. It closes the dialog, then starts a store purchase
 * of the subscription's trial product through the app's BillingManager, hosted by the presenter's
 * activity.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.billing.BillingManager;
import app.injection.AppComponent;
import app.injection.ComponentOwner;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.iap.IapProduct;
import com.evsanor.dravino.android.registration.Subscription;

public final class TrialConfirmListener implements DialogInterface.OnClickListener {
    public final TrialEligibilityResponse trialResponse;
    public final TrialPresenter controller;
    public final Subscription subscription;

    public TrialConfirmListener(TrialPresenter controller, Subscription subscription, TrialEligibilityResponse trialResponse) {
        this.controller = controller;
        this.trialResponse = trialResponse;
        this.subscription = subscription;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is closed before the billing flow takes over the screen.
        dialogInterface.dismiss();
        String promoCode = trialResponse.promoCode;
        // The trial is asked of the store: the subscription of the promotion's product, whose first days the
        // service's promo code makes free.
        String productId = subscription.promoCampaign.productId != null ? subscription.promoCampaign.productId : subscription.productId;
        // The trial product carries the subscription's name and the chosen product id; the
        // remaining constructor values are fixed.
        IapProduct trial = new IapProduct(subscription.name, productId, null, true, true, true, true, null, null, 0.0, "", false, 0);
        // The BillingManager comes from the application-wide component, through its
        // imageLoaderSource provider.
        BillingManager billing = (BillingManager) ((AppComponent) ComponentOwner.ComponentHolder.instance).imageLoaderSource.get();
        // The cast holds because TrialPresenter only stores the FragmentActivity its constructor
        // receives.
        billing.launchPurchaseFlow((FragmentActivity) controller.activity, trial);
    }
}
