/*
 * Dialog listener that ignores which button was clicked. It cancels the dialog and then calls
 * finish on the campaign fragment given at construction.
 */
package app.gifts;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public CancelClickListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.fragment.finish();
    }
}
