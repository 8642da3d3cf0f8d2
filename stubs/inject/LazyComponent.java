// Stands in for Firebase components' Deferred under the name the tree gives it: its handler is told once the deferred instance is there.
package inject;

public final class LazyComponent {

    private LazyComponent() {
    }

    public interface ReadyHandler {
        void onInstanceReady(InstanceSource instanceSource);
    }
}
