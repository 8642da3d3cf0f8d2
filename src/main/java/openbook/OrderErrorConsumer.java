/*
 * Error handler for the download-event wait set up in OrderController.checkOrder. It hides the
 * progress dialog and, unless the activity is finishing, reports to the callback with the reload
 * flag given at creation.
 */
package openbook;

import app.core.OrderHelper;
import app.article3.BaseActivity;

public final class OrderErrorConsumer implements u00.e_2 {

    public final OrderController owner;
    public final OrderHelper.DismissCallback callback;
    public final BaseActivity activity;
    public final boolean reload;

    public OrderErrorConsumer(OrderController owner,
                              OrderHelper.DismissCallback callback,
                              BaseActivity activity,
                              boolean reload) {
        this.owner = owner;
        this.callback = callback;
        this.activity = activity;
        this.reload = reload;
    }

    @Override
    public void accept(Object object) {
        Throwable t = (Throwable) object;
        owner.dismissProgress();
        t80.a_2.a(t);
        // A null callback or a finishing activity gets no report, so no dialog follows on a
        // closing screen.
        if (callback != null && !activity.isFinishing()) {
            callback.onDismiss(reload);
        }
    }
}
