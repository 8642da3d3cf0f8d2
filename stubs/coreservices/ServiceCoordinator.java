// Stand-in for a library-internal coordinator interface of the shrunk build; only its callback type is named by the app.
package coreservices;

public interface ServiceCoordinator {

    /** Marks a receiver of the coordinator's results, which arrive through its other interfaces. */
    interface Callback {
    }
}
