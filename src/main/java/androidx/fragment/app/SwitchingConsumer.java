package androidx.fragment.app;

import android.view.View;

import app.gifts.GiftedIssueCampaignFragment;
import ch.laregione.app.R;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Error handler chosen by kind; the target must match the type that kind casts to.
 */
public final class SwitchingConsumer implements Consumer<Throwable> {
    public final Object target;
    public final int kind;

    public SwitchingConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        if (kind == 13) {
            // The gift campaign could not be loaded: the progress goes away and an error is shown;
            // closing it closes the campaign screen, which has nothing to show.
            final GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) target;
            Timber.e(error);
            fragment.progress.setVisibility(View.GONE);
            fragment.showErrorAlertDialog(fragment.getString(R.string.error_connection), new Runnable() {
                @Override
                public void run() {
                    fragment.finish();
                }
            });
        }
    }
}
