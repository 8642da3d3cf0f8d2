package progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.catalog3.DeferredAction;
import app.core.AppDialogs;
import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;

/**
 * Shows a progress dialog while the stream it is composed into runs: the dialog opens when the
 * stream is subscribed to and closes when it ends (success, error or dispose). Cancelling the
 * dialog disposes the stream.
 */
public final class ProgressTransformer<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T>,
        CompletableTransformer {

    private final Context context;
    private final int textRes;
    private ProgressDialog dialog;

    public ProgressTransformer(Context context) {
        this(context, 0);
    }

    /** @param textRes the message of the dialog, 0 for none */
    public ProgressTransformer(Context context, int textRes) {
        this.context = context;
        this.textRes = textRes;
    }

    @Override
    public Single<T> apply(Single<T> upstream) {
        return upstream.doOnSubscribe(this::show).doFinally(new DeferredAction(this, 1));
    }

    @Override
    public Observable<T> apply(Observable<T> upstream) {
        return upstream.doOnSubscribe(this::show).doFinally(new DeferredAction(this, 1));
    }

    @Override
    public Completable apply(Completable upstream) {
        return upstream.doOnSubscribe(this::show).doFinally(new DeferredAction(this, 1));
    }

    /** The completable with the progress dialog shown while it runs. */
    public Completable transform(Completable upstream) {
        return apply(upstream);
    }

    /** The single with the progress dialog shown while it runs. */
    public Single<T> transform(Single<T> upstream) {
        return apply(upstream);
    }

    private void show(Disposable disposable) {
        if (context == null) {
            return;
        }
        CharSequence message = textRes != 0 ? context.getString(textRes) : null;
        dialog = AppDialogs.INSTANCE.showProgressDialog(context, message, true, d -> disposable.dispose());
    }

    /** Closes the progress dialog (on the main thread). */
    public void complete() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::complete);
            return;
        }
        ProgressDialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            try {
                shown.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of the dialog is already gone
            }
        }
    }
}
