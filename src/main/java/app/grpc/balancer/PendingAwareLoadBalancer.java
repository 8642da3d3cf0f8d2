/*
 * A child helper tied to one balancer, currentLb, and to shared LoadBalancerState whose
 * parentHelper receives all forwarded calls. Updates from the pending balancer are only stored in
 * the state, and a READY update triggers a swap. Updates from the current balancer reach the
 * parent unless they leave READY while a non-default pending balancer waits.
 */
package app.grpc.balancer;

import androidx.lifecycle.x0_2;

import io.grpc.ConnectivityState;

// Passes balancing state updates of the current and the pending balancer on to the parent
// helper, swapping the two balancers when needed.
public final class PendingAwareLoadBalancer extends ForwardingLoadBalancerHelper {
    public final LoadBalancerState helper;
    /**
     * Not set by the constructor; an update whose currentLb matches neither the pending nor the
     * current balancer of the state falls through both branches and is dropped.
     */
    public io.grpc.LoadBalancer currentLb;

    public PendingAwareLoadBalancer(LoadBalancerState helper) {
        this.helper = helper;
    }

    @Override
    public final io.grpc.LoadBalancer.Helper getDelegate() {
        return helper.parentHelper;
    }

    @Override
    public final void updateBalancingState(ConnectivityState newState, io.grpc.LoadBalancer.SubchannelPicker newPicker) {
        io.grpc.LoadBalancer lb = currentLb;
        LoadBalancerState state = helper;
        // While pending, the parent never sees the update; for example a CONNECTING update is just
        // stored, and a later READY one swaps the balancers.
        if (lb == state.pendingBalancer) {
            x0_2.p("there's pending lb while current lb has been out of READY", state.currentReady);
            state.pendingState = newState;
            state.pendingPicker = newPicker;
            if (newState == ConnectivityState.READY) {
                state.swap();
            }
        } else if (lb == state.currentBalancer) {
            // Example: the current balancer reports TRANSIENT_FAILURE while the pending one is not
            // the default, so currentReady becomes false and swap runs instead of forwarding; a
            // READY update, or any update when the pending balancer is the default, goes straight
            // to the parent.
            boolean isReady = newState == ConnectivityState.READY;
            state.currentReady = isReady;
            if (isReady || state.pendingBalancer == state.defaultBalancer) {
                state.parentHelper.updateBalancingState(newState, newPicker);
                return;
            }
            state.swap();
        }
    }
}
