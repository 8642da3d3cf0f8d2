/*
 * Runs the deauthorize block for a ProfileViewModel as a two-argument function. invoke calls
 * create to get a fresh instance bound to the given completion, then runs invokeSuspend with the
 * unit value. The body sends a loading effect. If the view model has a current service, it
 * deauthorizes the device for that service and then registers the device again using the service's
 * URL and name. Last, it sends the subscription effect.
 */
package app.account3;

import basics.Results;
import basics.UnitValue;
import com.evsanor.dravino.android.core.Service;
import continuation.SuspendCallback;
import functions.TwoArgFunction;
import scope.TaskScope;
import signals.SuspendMarker;
import suspension.SuspendMetadata;
import suspension.SuspendingBlock;

@SuspendMetadata(c = "com.evsanor.dravino.android.accounts.settings.fragment.details.AccountDetailsViewModel$deauthorize$1", f = "AccountDetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeauthorizeContinuation extends SuspendingBlock implements TwoArgFunction {

    public final ProfileViewModel viewModel;

    public DeauthorizeContinuation(ProfileViewModel viewModel, SuspendCallback<? super DeauthorizeContinuation> completion) {
        super(2, (SuspendCallback) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final SuspendCallback<UnitValue> create(Object obj, SuspendCallback<?> completion) {
        return (SuspendCallback<UnitValue>) (SuspendCallback) new DeauthorizeContinuation(viewModel, (SuspendCallback) completion);
    }

    @Override
    public final Object invoke(Object t1, Object t2) {
        // t1 is taken as the task scope and t2 as the completion; each call builds a new instance,
        // so runs share no block state.
        return ((DeauthorizeContinuation) (Object) create((TaskScope) t1, (SuspendCallback) t2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        Object coroutineSuspended = SuspendMarker.COROUTINE_SUSPENDED;

        // This check runs before any effect is sent, so a failure here stops the block with
        // nothing shown.
        Results.throwIfFailed(result);

        viewModel.sendEffect(new AccountEffect.LoadingEffect(true));
        final Service service = viewModel.getService();
        if (service != null) {
            // Deauthorization must come first, because registration reuses the same service's URL
            // and name right after.
            viewModel.getDeviceAuthorizationManager().deauthorize(service, false);
            // A failed registration ends the block with its error, as the suspending function does.
            try {
                viewModel.getDeviceAuthorizationManager().registerDevice(service.getUrl(), service.getName());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Also sent when there is no service; the loading effect sent with true is not reset in
        // this block.
        viewModel.sendEffect(AccountEffect.ShowSubscriptionEffect.INSTANCE);
        return UnitValue.INSTANCE;
    }
}
