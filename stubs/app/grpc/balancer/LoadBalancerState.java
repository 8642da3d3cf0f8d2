// Stand-in for the state of gRPC's graceful-switch load balancer (io.grpc.util.GracefulSwitchLoadBalancer, served; its fields are private): the current and pending balancers and the pending balancer's last state.
package app.grpc.balancer;

import io.grpc.ConnectivityState;
import io.grpc.LoadBalancer;

public class LoadBalancerState {
    public final LoadBalancer.Helper parentHelper;
    /** The balancer that stands in while no real pending balancer exists. */
    public final LoadBalancer defaultBalancer;
    public LoadBalancer currentBalancer;
    public LoadBalancer pendingBalancer;
    public boolean currentReady;
    public ConnectivityState pendingState;
    public LoadBalancer.SubchannelPicker pendingPicker;

    public LoadBalancerState(LoadBalancer.Helper parentHelper, LoadBalancer defaultBalancer) {
        this.parentHelper = parentHelper;
        this.defaultBalancer = defaultBalancer;
        this.currentBalancer = defaultBalancer;
        this.pendingBalancer = defaultBalancer;
    }

    /** Makes the pending balancer the current one: its stored state goes to the parent, the old current one shuts down. */
    public void swap() {
        parentHelper.updateBalancingState(pendingState, pendingPicker);
        currentBalancer.shutdown();
        currentBalancer = pendingBalancer;
        pendingBalancer = defaultBalancer;
    }
}
