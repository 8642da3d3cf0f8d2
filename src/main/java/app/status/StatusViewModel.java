package app.status;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.ixnotor.SwitchingCallback;
import app.callbacks.WebViewClientCallbacks;
import app.core.ValueHolder;
import app.events2.InterestController;
import app.media.FlutterCallbackConsumer;
import app.media.PredicateConsumer;
import app.publications2.DispatchLambda;
import app.sync.ActionHandler;

import y00.k_2;

/**
 * StatusViewModel - Tracks screen status from InterestController payloads and loading/refresh flags.
 *
 * Subscribes to the three interest controller signals and mirrors them into a single
 * [status] LiveData that the UI binds to. The status is true while loading, or when
 * not refreshing and no error has been recorded.
 */
public final class StatusViewModel extends ViewModel {

    /**
     * Holds isReady() at construction, then is updated only through the three observers registered
     * below.
     */
    public final MutableLiveData<Boolean> status = new MutableLiveData<Boolean>();
    public final s00.a_2 disposables = new s00.a_2();

    public StatusViewModel() {
        // Publish the current readiness before subscribing.
        status.setValue(isReady());

        // Subscribe to changes emitted by the interest controller.
        final InterestController controller = InterestController.shared;

        // All three observers share w00.a_2.e and w00.a_2.c; only the first consumer and the
        // callback it wraps differ.
        k_2 loadingObserver = new k_2<>(
                new FlutterCallbackConsumer(13, new SwitchingCallback(this, 2)),
                w00.a_2.e,
                w00.a_2.c);
        controller.loadingState
                .j(r00.a_2.a())
                .c(loadingObserver);
        // Each observer goes into disposables so onCleared can detach it; one left out would keep
        // calling this view model after teardown.
        disposables.c(loadingObserver);

        k_2 refreshObserver = new k_2<>(
                new WebViewClientCallbacks(10, new ActionHandler(this, 5)),
                w00.a_2.e,
                w00.a_2.c);
        controller.refreshState
                .j(r00.a_2.a())
                .c(refreshObserver);
        disposables.c(refreshObserver);

        k_2 errorObserver = new k_2<>(
                new PredicateConsumer(12, new DispatchLambda(this, 5)),
                w00.a_2.e,
                w00.a_2.c);
        controller.errorEvents
                .j(r00.a_2.a())
                .c(errorObserver);
        disposables.c(errorObserver);

        controller.refreshState.r();
        controller.loadingState.r();
    }

    /**
     * Derived readiness check combining current snapshot values from the controller.
     */
    public static boolean isReady() {
        final InterestController controller = InterestController.shared;

        Boolean refreshingValue = controller.refreshState.r();
        boolean refreshing = refreshingValue == null ? false : refreshingValue.booleanValue();

        Boolean loadingValue = controller.loadingState.r();
        boolean loading = loadingValue == null ? false : loadingValue.booleanValue();

        ValueHolder errorState = controller.errorEvents.r();
        // The holder's value must be a Throwable or null, otherwise the cast throws
        // ClassCastException.
        Throwable latestError = errorState != null ? (Throwable) errorState.value : null;

        // Loading wins: loading=true gives true; loading=false with refreshing=true gives false;
        // neither with no error gives true; any error gives false. Null snapshots count as false.
        return loading || (refreshing ? false : (latestError == null ? true : false));
    }

    /**
     * Detach all subscriptions to avoid lingering callbacks after teardown.
     */
    @Override
    public final void onCleared() {
        // Disposes all three observers added in the constructor.
        disposables.d();
    }
}
